/*
 * Moves a float offset toward zero one frame at a time on the coroutine's monotonic frame clock,
 * with a vectorized spec built once from the given spec. animateToZero passes this instance, the
 * duration scale and onFrame to a step inside withFrameNanos, calls afterFrame after every frame,
 * and ends with a settle frame if any offset remains. Offset, lastFrameTime and velocity are
 * shared with those steps.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.VectorizedAnimationSpec
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.ui.MotionDurationScale
import kotlin.coroutines.coroutineContext
import kotlin.math.abs

class AnimatedFloatToZero(animationSpec: AnimationSpec<Float>) {
    var isAnimating = false
    var offset = 0f
    val vectorizedSpec: VectorizedAnimationSpec<AnimationVector1D> =
        animationSpec.vectorize(Float.VectorConverter)
    /**
     * Long.MIN_VALUE marks that no frame time has been recorded yet; the finally block restores it
     * so the next run starts fresh.
     */
    var lastFrameTime = Long.MIN_VALUE
    var velocity: AnimationVector1D = ZeroVector

    suspend fun animateToZero(
        onFrame: (Float) -> Unit,
        afterFrame: () -> Unit,
    ) {
        // A second call made while one is running would share offset, velocity and lastFrameTime
        // with it, so it throws IllegalStateException instead.
        if (isAnimating) {
            error("animateToZero called while previous animation is running")
        }
        val durationScale = coroutineContext[MotionDurationScale]?.scaleFactor ?: 1.0f
        isAnimating = true
        try {
            // Step frame by frame until the offset is close enough to zero; a zero
            // duration scale runs a single step only.
            while (true) {
                if (abs(offset) < 0.01f) {
                    break
                }
                coroutineContext.monotonicFrameClock.withFrameNanos(
                    ZeroAnimationStep(this, durationScale, onFrame),
                )
                afterFrame()
                if (durationScale == 0.0f) {
                    break
                }
            }
            // Settle any remaining offset in one last frame.
            if (abs(offset) != 0.0f) {
                coroutineContext.monotonicFrameClock.withFrameNanos(
                    SettleToZeroStep(this, onFrame),
                )
                afterFrame()
            }
        } finally {
            // This runs even when the frame wait is cancelled, so a later call is not rejected by
            // a stale isAnimating flag.
            lastFrameTime = Long.MIN_VALUE
            velocity = ZeroVector
            isAnimating = false
        }
    }

    companion object {
        val ZeroVector = AnimationVector1D(0.0f)
    }
}
