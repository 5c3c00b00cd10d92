package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Mutex

/** A coroutine mutex callable with an explicit continuation. */
class AsyncMutex : AsyncLock {
    private val mutex = Mutex()

    /** Returns Unit when free, else COROUTINE_SUSPENDED and resumes cont once locked. */
    fun lock(cont: Continuation<Unit>): Any? =
        (suspend { mutex.lock(null) }).startCoroutineUninterceptedOrReturn(cont)

    fun unlock(owner: Any?) = mutex.unlock(owner)
}
