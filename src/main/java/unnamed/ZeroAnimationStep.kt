package unnamed

import androidx.compose.animation.core.AnimationVector1D

/**
 * One frame of AnimatedFloatToZero: the first frame only records its time; later frames advance
 * the offset toward zero by the scaled frame time and pass the change to onFrame.
 */
class ZeroAnimationStep(
    private val owner: AnimatedFloatToZero,
    private val durationScale: Float,
    private val onFrame: (Float) -> Unit,
) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {
        val last = owner.lastFrameTime
        owner.lastFrameTime = frameTimeNanos
        if (last == Long.MIN_VALUE) return
        val playTime = ((frameTimeNanos - last) / durationScale).toLong()
        val start = AnimationVector1D(owner.offset)
        val target = AnimatedFloatToZero.ZeroVector
        val spec = owner.vectorizedSpec
        val next = spec.getValueFromNanos(playTime, start, target, owner.velocity).value
        owner.velocity = spec.getVelocityFromNanos(playTime, start, target, owner.velocity)
        owner.offset = next
        onFrame(start.value - next)
    }
}
