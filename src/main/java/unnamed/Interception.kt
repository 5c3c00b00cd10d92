package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor

object Interception {
    /** Wraps c with the context's dispatcher, so resuming it runs on that dispatcher. */
    fun intercepted(c: Continuation<Any?>): Continuation<Any?> =
        c.context[ContinuationInterceptor]?.interceptContinuation(c) ?: c
}
