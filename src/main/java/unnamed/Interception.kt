package unnamed

import kotlin.coroutines.ContinuationInterceptor

object Interception {
    /** Wraps c with the context's dispatcher, so resuming it runs on that dispatcher. */
    fun intercepted(c: Completion): Completion =
        c.context[ContinuationInterceptor]?.interceptContinuation(c) ?: c
}
