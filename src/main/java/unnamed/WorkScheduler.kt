package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Work handed to a CacheDrainer. Producers call submit; the drainer waits in workWaiter while
 * nothing is queued, releases and unregisters the pending items on the next frame and empties
 * the tables.
 */
class WorkScheduler {
    @JvmField val lock = Any()
    @JvmField val pendingItems: MutableList<Any?> = ArrayList()
    @JvmField val queued: MutableList<Any?> = ArrayList()
    @JvmField val tracker = Tracker()
    @JvmField val extras = HashMap<Any?, Any?>()
    @JvmField val stateMap: MutableMap<Any?, Any?> = HashMap()
    @JvmField val status = Status()
    @JvmField var workWaiter: PendingResume? = null
    /** Submitted entries not yet released. */
    @JvmField val registered: MutableSet<TrackedEntry> = HashSet()

    class Tracker {
        @JvmField val primary = HashMap<Any?, Any?>()
        @JvmField val secondary = HashMap<Any?, Any?>()
    }

    /** count and flow hold the number of items submitted since the last drain. */
    class Status {
        @JvmField val count = AtomicInteger()
        @JvmField val flow = MutableStateFlow<Any?>(0)
    }

    fun hasWork(): Boolean = synchronized(lock) { queued.isNotEmpty() || pendingItems.isNotEmpty() }

    fun shouldApply(): Boolean = hasWork()

    fun unregister(entry: TrackedEntry) {
        synchronized(lock) { registered.remove(entry) }
    }

    fun submit(item: WorkItem, state: ItemState?) {
        val waiter = synchronized(lock) {
            registered.add(item)
            queued.add(item)
            pendingItems.add(item)
            stateMap[item] = state
            val count = status.count.incrementAndGet()
            status.flow.update { count }
            workWaiter.also { workWaiter = null }
        }
        waiter?.resume(Unit)
    }

    companion object {
        @JvmField val STATE = Any()
    }
}
