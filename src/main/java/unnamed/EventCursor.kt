package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Walks the events of a channel; hasNext suspends until an event arrives or the channel closes. */
class EventCursor(channel: EventChannel) {
    private val iterator = channel.iterator()

    fun hasNext(cont: Continuation<Boolean>): Any? =
        (suspend { iterator.hasNext() }).startCoroutineUninterceptedOrReturn(cont)

    fun next(): Unit = iterator.next()
}
