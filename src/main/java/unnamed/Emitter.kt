package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

typealias Emitter = FlowCollector<Float>

/** Emits with an explicit continuation; returns Unit, or COROUTINE_SUSPENDED and resumes cont later. */
fun Emitter.emit(value: Float, cont: Continuation<Unit>): Any? =
    (suspend { emit(value) }).startCoroutineUninterceptedOrReturn(cont)
