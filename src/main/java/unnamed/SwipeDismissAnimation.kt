/*
 * Settles a horizontally swiped item after release: it either animates the offset fully off one
 * side and runs that side's callback, or springs the offset back to zero. The distance is the
 * measured width, or 300 when the width is not positive. A swipe dismisses when it passes 35
 * percent of that distance, or when the release velocity exceeds threshold in the same direction.
 * The Runnable in leftAnchor or rightAnchor runs only after its animation finishes, whether
 * immediately or after a resume, and stage records which animation is pending.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class SwipeDismissAnimation(
    @JvmField val offsetState: AnimatedValue,
    @JvmField val threshold: Float,
    @JvmField val width: IntValue,
    @JvmField val leftAnchor: MutableState<Any?>,
    @JvmField val rightAnchor: MutableState<Any?>,
    completion: Continuation<Any?>?
) : SuspendingLambda(3, completion), (Any?, Any?, Any?) -> Any? {

    /**
     * 1 awaits the left dismissal, 2 the right dismissal and 3 the spring back; any other nonzero
     * value throws.
     */
    @JvmField var stage = 0
    @JvmField var releaseVelocity = 0f

    /**
     * velocity must be a Number; a new task carries it in releaseVelocity, so each release
     * animates independently of this template.
     */
    override fun invoke(scope: Any?, velocity: Any?, completion: Any?): Any? {
        val speed = (velocity as Number).toFloat()
        val task = SwipeDismissAnimation(offsetState, threshold, width, leftAnchor, rightAnchor, completion as Continuation<Any?>?)
        task.releaseVelocity = speed
        return task.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val velocity = releaseVelocity
        val label = stage
        if (label == 0) {
            ResultChecks.throwOnFailure(result)
            // Example: width 0 gives distance 300, so a left dismissal needs a position below -105
            // or a velocity below -threshold; a position of -120 qualifies.
            val distance = if (width.current() > 0) width.current().toFloat() else 300f
            val position = (offsetState.currentValue() as Number).toFloat()
            val limit = threshold
            val suspended = COROUTINE_SUSPENDED
            if (position < 0f) {
                val target = -distance
                // A negative position that fails both tests falls through; position > 0 is then
                // false, so the item springs back to 0.
                if (position < target * 0.35f || velocity < -limit) {
                    val spec = SharedUtils.tweenSpec(140, null, 6)
                    releaseVelocity = velocity
                    stage = 1
                    if (AnimatedValue.animateToDefault(offsetState, target, spec, null, this, 12) === suspended) {
                        return suspended
                    }
                    (leftAnchor.value as Runnable).run()
                    return Unit
                }
            }
            // With distance 300 and threshold 500, position 90 at velocity 0 springs back, while
            // position 90 at velocity 600 dismisses to the right.
            if (position > 0f && (position > 0.35f * distance || velocity > limit)) {
                val spec = SharedUtils.tweenSpec(140, null, 6)
                releaseVelocity = velocity
                stage = 2
                if (AnimatedValue.animateToDefault(offsetState, distance, spec, null, this, 12) === suspended) {
                    return suspended
                }
                (rightAnchor.value as Runnable).run()
            } else {
                val spec = SharedUtils.springSpec(0f, 0f, null, 7)
                releaseVelocity = velocity
                stage = 3
                if (AnimatedValue.animateToDefault(offsetState, 0f, spec, null, this, 12) === suspended) {
                    return suspended
                }
            }
        } else if (label == 1) {
            ResultChecks.throwOnFailure(result)
            (leftAnchor.value as Runnable).run()
        } else if (label == 2) {
            ResultChecks.throwOnFailure(result)
            (rightAnchor.value as Runnable).run()
        } else if (label == 3) {
            ResultChecks.throwOnFailure(result)
        } else {
            error("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        return Unit
    }
}
