package unnamed

/** Read-only view of a PackedSet. */
class SetView(private val set: PackedSet) : AbstractSet<Any?>() {
    override val size: Int
        get() = set.size

    override fun iterator(): Iterator<Any?> = set.iterator()
}
