package unnamed

/** The frame step of CacheDrainer: takes the scheduler's pending items, then releases and empties everything. */
class ApplyBlock(
    private val cache: WorkScheduler,
    private val cleared: PackedSet,
    private val dropped: PackedSet,
    private val actions: MutableList<Any?>,
    private val removed: MutableList<Any?>,
    private val released: PackedSet,
    private val pending: MutableList<Any?>,
    private val flushed: PackedSet,
    keySet: Set<Any?>,
) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {
        CacheDrainer.drainPending(pending, cache)
        CacheDrainer.clearAll(cache, actions, removed, pending, released, flushed, cleared, dropped)
    }
}
