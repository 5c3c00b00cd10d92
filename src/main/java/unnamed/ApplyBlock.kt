package unnamed

/** The frame step of CacheDrainer: takes the scheduler's pending items, then releases and empties everything. */
class ApplyBlock(
    private val cache: WorkScheduler,
    private val tableC: PackedSet,
    private val tableD: PackedSet,
    private val actions: MutableList<Any?>,
    private val removed: MutableList<Any?>,
    private val tableA: PackedSet,
    private val pending: MutableList<Any?>,
    private val tableB: PackedSet,
    keySet: Set<Any?>,
) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {
        CacheDrainer.drainPending(pending, cache)
        CacheDrainer.clearAll(cache, actions, removed, pending, tableA, tableB, tableC, tableD)
    }
}
