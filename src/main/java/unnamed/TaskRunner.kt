package unnamed

import androidx.compose.runtime.MonotonicFrameClock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class TaskRunner(@JvmField val clock: MonotonicFrameClock) {
    /** Runs block on the next frame; returns its result or COROUTINE_SUSPENDED, then resumes cont. */
    fun run(block: (Long) -> Any?, cont: Continuation<Any?>): Any? =
        (suspend { clock.withFrameNanos(block) }).startCoroutineUninterceptedOrReturn(cont)
}
