package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.channels.Channel

/** Walks the events of a channel; hasNext suspends until an event arrives or the channel closes. */
class EventCursor(channel: Channel<Unit>) {
    private val iterator = channel.iterator()

    fun hasNext(cont: Continuation<Boolean>): Any? =
        (suspend { iterator.hasNext() }).startCoroutineUninterceptedOrReturn(cont)

    fun next(): Unit = iterator.next()
}
