package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.FunctionBase

/**
 * Base of the hand-written suspend lambdas. A resume re-enters invokeSuspend with the raw result
 * (the value, or a failure marker that ResultChecks.throwOnFailure rethrows); once it returns
 * without suspending, completion gets the value or the exception.
 */
abstract class SuspendingLambda(override val arity: Int, private val completion: Continuation<Any?>?) :
    Continuation<Any?>, FunctionBase<Any?> {

    override val context: CoroutineContext
        get() = completion!!.context

    abstract fun invokeSuspend(result: Any?): Any?

    open fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            val value = invokeSuspend(result.exceptionOrNull()?.let(ResultChecks::failure) ?: result.getOrNull())
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        completion!!.resumeWith(outcome)
    }
}
