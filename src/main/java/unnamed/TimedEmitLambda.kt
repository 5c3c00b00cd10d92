/*
 * Wraps one of two suspend actions on a CoroutineScope, picked by the constructor used: mode 0
 * animates an IntOffset Animatable to a target built from value, and mode 1 waits value
 * milliseconds and then dispatches a time event to the source's sink.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TimedEmitLambda : suspend (CoroutineScope) -> Unit {
    // 0 animates the receiver to the target, 1 dispatches a timed event after a delay.
    val mode: Int
    val value: Long
    val receiver: Any

    constructor(value: Long, source: TimedEventSource) {
        mode = 1
        this.value = value
        receiver = source
    }

    constructor(animator: Animatable<IntOffset, AnimationVector2D>, value: Long) {
        mode = 0
        receiver = animator
        this.value = value
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                (receiver as Animatable<IntOffset, AnimationVector2D>).animateTo(AnimationTarget(value), targetAnimationSpec)
            }

            else -> {
                // The wait is split into value minus 8 and then 8 ms, so 1000 waits 992 then 8;
                // below 8 the first delay is negative and returns at once.
                delay(value - 8L)
                delay(8L)
                val sink = (receiver as TimedEventSource).sink
                // With no sink attached, the wait still happens but nothing is dispatched.
                if (sink != null) {
                    sink.dispatch(TimeEvent(TimeValue(value)))
                }
            }
        }
    }
}
