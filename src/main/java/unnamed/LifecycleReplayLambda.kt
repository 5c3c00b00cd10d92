package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

class LifecycleReplayLambda(
    val owner: WhileSubscribedStart,
) : suspend (FlowCollector<SharingCommand>, Int) -> Unit {

    override suspend fun invoke(
        scope: FlowCollector<SharingCommand>,
        subscriptionCount: Int,
    ) {
        // A positive count means sharing starts at once.
        if (subscriptionCount > 0) {
            scope.emit(SharingCommand.START)
            return
        }
        // No subscribers left: stop right away, then reset the replay cache only if never resumed.
        delay(0L)
        scope.emit(SharingCommand.STOP)
        // This wait only ends when the collector cancels it, so the reset emit below is not
        // reached in practice.
        delay(Long.MAX_VALUE)
        scope.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
    }
}
