/*
 * Runs an endless drain loop for a WorkScheduler and provides static helpers that empty its
 * bookkeeping. Each invoke builds a fresh CacheDrainer. That copy waits until the scheduler
 * reports work, asks whether to apply, and hands an ApplyBlock holding its scratch lists, tables
 * and key view to the TaskRunner. It then snapshots and clears the scheduler's queue and resets
 * its status before waiting again. The lateinit fields carry those collections and the runner
 * across suspensions, and state records whether the loop stopped while waiting for work (1) or
 * inside the runner (2). clearAll and drainPending read and clear the scheduler's shared
 * structures only while holding cache.lock.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.flow.update

/**
 * Takes three arguments so it can serve as a suspending three-parameter function; the instance
 * handed in acts only as a template, and the copies built by invoke run the loop.
 */
class CacheDrainer(
    @JvmField val cache: WorkScheduler,
    completion: Continuation<Any?>?
) : SuspendingLambda(3, completion), (Any?, Any?, Any?) -> Any? {

    /**
     * These fields hold the loop's locals across suspensions: invokeSuspend writes them back
     * before every suspension point and reloads them when resumed with state 1 or 2.
     */
    lateinit var actionsList: MutableList<Any?>
    lateinit var removedList: MutableList<Any?>
    lateinit var pendingList: MutableList<Any?>
    lateinit var tableA: PackedSet
    lateinit var tableB: PackedSet
    lateinit var tableC: PackedSet
    lateinit var keySet: Set<Any?>
    lateinit var tableD: PackedSet
    /**
     * 0 means not started, 1 means suspended waiting for work, and 2 means suspended inside
     * runner.run; any other value makes invokeSuspend throw.
     */
    @JvmField var state = 0
    lateinit var runner: TaskRunner

    companion object {
        /**
         * Empties every collection the apply step fills, all under cache.lock. Entries in pending,
         * released and dropped are released and then unregistered, entries in flushed are only
         * flushed, and cleared, actions and removed are emptied without visiting their entries.
         * Each container is cleared after its own loop, so a failing cast throws
         * ClassCastException and leaves the later containers uncleared.
         */
        @JvmStatic
        fun clearAll(
            cache: WorkScheduler,
            actions: MutableList<Any?>,
            removed: MutableList<Any?>,
            pending: MutableList<Any?>,
            released: PackedSet,
            flushed: PackedSet,
            cleared: PackedSet,
            dropped: PackedSet
        ) {
            synchronized(cache.lock) {
                actions.clear()
                removed.clear()
                val size = pending.size
                for (index in 0 until size) {
                    val entry = pending[index] as TrackedEntry
                    // Release comes before unregister for every entry, the same order used for the
                    // released and dropped sets below.
                    entry.release()
                    cache.unregister(entry)
                }
                pending.clear()
                forEachElement(released) {
                    val entry = it as TrackedEntry
                    entry.release()
                    cache.unregister(entry)
                }
                released.clear()
                forEachElement(flushed) {
                    (it as TrackedEntry).flush()
                }
                flushed.clear()
                cleared.clear()
                forEachElement(dropped) {
                    val entry = it as TrackedEntry
                    entry.release()
                    cache.unregister(entry)
                }
                dropped.clear()
            }
        }

        /**
         * Replaces the contents of pending with the scheduler's pendingItems and empties that
         * source. Only the read and clear of cache.pendingItems are guarded by the lock; the clear
         * of pending happens before the lock is taken. With nothing queued, pending simply ends up
         * empty.
         */
        @JvmStatic
        fun drainPending(pending: MutableList<Any?>, cache: WorkScheduler) {
            pending.clear()
            synchronized(cache.lock) {
                val items = cache.pendingItems
                val size = items.size
                for (index in 0 until size) {
                    pending.add(items[index] as WorkItem)
                }
                cache.pendingItems.clear()
            }
        }

        // Visits every occupied slot, reading eight metadata bytes per group.
        private inline fun forEachElement(set: PackedSet, action: (Any?) -> Unit) {
            val elements = set.elements
            val metadata = set.metadata
            // The loop never reads the final metadata word: groups run from 0 to size - 2, and an
            // array of fewer than two words visits nothing.
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
                var group = 0
                while (true) {
                    var word = metadata[group]
                    // This word-wide test lets a group be skipped without checking its bytes one
                    // by one.
                    if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                        // Before lastIndex the difference is negative, its inverse is non-negative
                        // and the shift gives 0, so count is 8; at group == lastIndex the
                        // difference 0 inverts to -1, the shift gives 1, and count is 7.
                        val count = 8 - ((group - lastIndex).inv() ushr 31)
                        for (slot in 0 until count) {
                            // A low byte below 128 marks the slot as occupied, and its element
                            // sits at group * 8 + slot.
                            if ((word and 0xffL) < 128L) {
                                action(elements[(group shl 3) + slot])
                            }
                            word = word shr 8
                        }
                        // Only the last group scans fewer than eight slots, so this ends the walk
                        // after that group.
                        if (count != 8) {
                            break
                        }
                    }
                    if (group == lastIndex) {
                        break
                    }
                    group++
                }
            }
        }
    }

    override fun invoke(scope: Any?, runner: Any?, completion: Any?): Any? {
        // A fresh instance gets its own state and allocates its own scratch collections in state
        // 0, so separate invocations do not share a loop.
        val task = CacheDrainer(cache, completion as Continuation<Any?>?)
        task.runner = runner as TaskRunner
        task.invokeSuspend(Unit)
        // The drain loop never finishes normally, so the caller always sees a suspension.
        return COROUTINE_SUSPENDED
    }

    /**
     * Resumes the drain loop according to state. State 0 allocates the scratch collections and
     * starts waiting, 1 continues at the apply check once work has arrived, and 2 continues at the
     * queue drain after the runner finishes. Inside the loop, step 0 waits, step 1 decides whether
     * to apply, and step 2 drains and resets before returning to 0. The method either returns
     * COROUTINE_SUSPENDED or throws.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val label = this.state
        val actionsList: MutableList<Any?>
        val removedList: MutableList<Any?>
        val pendingList: MutableList<Any?>
        val tableA: PackedSet
        val tableB: PackedSet
        val tableC: PackedSet
        val keySet: Set<Any?>
        val tableD: PackedSet
        val runner: TaskRunner
        var step: Int
        when (label) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                runner = this.runner
                actionsList = ArrayList()
                removedList = ArrayList()
                pendingList = ArrayList()
                SetDefaults.EMPTY
                tableA = PackedSet()
                tableB = PackedSet()
                tableC = PackedSet()
                keySet = SetView(tableC)
                tableD = PackedSet()
                step = 0
            }
            // Both resume states reload the saved locals, rethrow any failure delivered by the
            // resumer, and enter the loop at the step matching the state.
            1, 2 -> {
                tableD = this.tableD
                keySet = this.keySet
                tableC = this.tableC
                tableB = this.tableB
                tableA = this.tableA
                pendingList = this.pendingList
                removedList = this.removedList
                actionsList = this.actionsList
                runner = this.runner
                ResultChecks.throwOnFailure(result)
                step = label
            }
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        while (true) {
            when (step) {
                0 -> {
                    synchronized(cache.lock) {}
                    val scheduler = cache
                    // Locals are saved and state is set to 1 before any wait, because resuming
                    // calls invokeSuspend, which restores everything from these fields.
                    this.runner = runner
                    this.actionsList = actionsList
                    this.removedList = removedList
                    this.pendingList = pendingList
                    this.tableA = tableA
                    this.tableB = tableB
                    this.tableC = tableC
                    this.keySet = keySet
                    this.tableD = tableD
                    this.state = 1
                    val awaited: Any?
                    if (!scheduler.hasWork()) {
                        // A waiter is created only when no work is visible. The second hasWork
                        // check under the lock covers work that arrives between the first check
                        // and publishing the waiter; in that case the waiter is resumed at once
                        // instead of being stored in workWaiter.
                        val waiter = PendingResume(1, Interception.intercepted(this))
                        waiter.init()
                        val toResume = synchronized(scheduler.lock) {
                            if (scheduler.hasWork()) {
                                waiter
                            } else {
                                scheduler.workWaiter = waiter
                                null
                            }
                        }
                        toResume?.resume(Unit)
                        // A waiter that was already resumed yields a non-suspended result, which
                        // is normalized to Unit so the loop continues straight to step 1.
                        // Otherwise the method returns, and a later resume re-enters with state 1.
                        var outcome = waiter.awaitResult()
                        if (outcome !== COROUTINE_SUSPENDED) {
                            outcome = Unit
                        }
                        awaited = outcome
                    } else {
                        awaited = Unit
                    }
                    if (awaited === suspended) {
                        return suspended
                    }
                    step = 1
                }
                1 -> {
                    WorkScheduler.STATE
                    // When shouldApply is false, nothing is applied and the loop goes back to
                    // waiting for work.
                    if (cache.shouldApply()) {
                        // The block receives the same collections every round, since they are
                        // allocated only once, in state 0.
                        val block = ApplyBlock(cache, tableC, tableD, actionsList, removedList, tableA, pendingList, tableB, keySet)
                        this.runner = runner
                        this.actionsList = actionsList
                        this.removedList = removedList
                        this.pendingList = pendingList
                        this.tableA = tableA
                        this.tableB = tableB
                        this.tableC = tableC
                        this.keySet = keySet
                        this.tableD = tableD
                        this.state = 2
                        // If the runner suspends, resumption enters with state 2 and goes straight
                        // to the drain step.
                        if (runner.run(block, this) === suspended) {
                            return suspended
                        }
                        step = 2
                    } else {
                        step = 0
                    }
                }
                else -> {
                    val scheduler = cache
                    // Under the lock, the queued items are copied and then the queue, both tracker
                    // sets, extras and stateMap are cleared. Each item is paired with its stateMap
                    // value, read before that map is cleared. With nothing queued,
                    // EmptyLists.EMPTY is used and nothing is cleared.
                    val drained: ItemList = synchronized(scheduler.lock) {
                        if (scheduler.queued.isNotEmpty()) {
                            val snapshot = ItemLists.copyOf(scheduler.queued)
                            scheduler.queued.clear()
                            val tracker = scheduler.tracker
                            tracker.primary.clear()
                            tracker.secondary.clear()
                            scheduler.extras.clear()
                            val pairs = ItemList(snapshot.size)
                            val items = snapshot.items
                            val count = snapshot.size
                            for (index in 0 until count) {
                                val item = items[index] as WorkItem
                                val itemValue = scheduler.stateMap.get(item)
                                pairs.add(Pair(item, itemValue))
                            }
                            scheduler.stateMap.clear()
                            pairs
                        } else {
                            EmptyLists.EMPTY
                        }
                    }
                    // Entries are only type-checked here.
                    val entries = drained.items
                    val total = drained.size
                    for (index in 0 until total) {
                        val entry = entries[index] as Pair<*, *>
                        val item = entry.first as WorkItem?
                        val itemState = entry.second as ItemState?
                    }
                    // The status reset runs on every pass through this step, whether or not
                    // anything was queued: count becomes 0 and the flow receives a ResetToZero
                    // update.
                    val status = cache.status
                    status.count.set(0)
                    status.flow.update(ResetToZero())
                    step = 0
                }
            }
        }
    }
}
