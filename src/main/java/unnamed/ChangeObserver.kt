package unnamed

import android.database.ContentObserver
import android.os.Handler
import kotlinx.coroutines.channels.Channel

/** Sends one event into the channel per content change; a null handler reports at once. */
class ChangeObserver(private val channel: Channel<Unit>, handler: Handler?) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        channel.trySend(Unit)
    }
}
