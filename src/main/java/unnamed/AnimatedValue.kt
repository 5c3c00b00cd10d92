package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** A Float animated with Compose's Animatable; animations need a MonotonicFrameClock in the context. */
class AnimatedValue(initial: Float) {
    @JvmField val animatable = Animatable(initial)

    fun currentValue(): Float = animatable.value

    companion object {
        /** animateTo with a defaults mask: bit 2 set keeps the current velocity. Returns the result or COROUTINE_SUSPENDED. */
        @JvmStatic
        fun animateToDefault(v: AnimatedValue, target: Float, spec: AnimationSpec<Float>, velocity: Float?, cont: Continuation<Any?>, mask: Int): Any? =
            (suspend {
                v.animatable.animateTo(target, spec, if (mask and 4 != 0) v.animatable.velocity else velocity!!)
            }).startCoroutineUninterceptedOrReturn(cont)
    }
}
