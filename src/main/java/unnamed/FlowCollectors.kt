package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

/** Emits with an explicit continuation; returns Unit, or COROUTINE_SUSPENDED and resumes cont later. */
fun FlowCollector<Float>.emit(value: Float, cont: Continuation<Unit>): Any? =
    (suspend { emit(value) }).startCoroutineUninterceptedOrReturn(cont)
