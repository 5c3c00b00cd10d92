/*
 * Wraps one TimeValue as the event a TimedEventSource sink receives.
 */
package unnamed

data class TimeEvent(val time: TimeValue)
