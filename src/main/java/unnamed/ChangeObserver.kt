package unnamed

import android.database.ContentObserver
import android.os.Handler

/** Sends one event into the channel per content change; a null handler reports at once. */
class ChangeObserver(private val channel: EventChannel, handler: Handler?) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        channel.trySend(Unit)
    }
}
