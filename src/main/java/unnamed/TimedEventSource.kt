/*
 * Holds an optional Sink, settable directly from Java, for dispatched TimeEvents.
 */
package unnamed

class TimedEventSource {
    @JvmField var sink: Sink? = null

    fun interface Sink {
        fun dispatch(event: TimeEvent)
    }
}
