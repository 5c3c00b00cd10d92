package unnamed

/**
 * Hash set with linear probing. Slot i's control byte is byte (i and 7) of metadata[i shr 3]:
 * below 0x80 occupied (elements[i] holds the element), EMPTY free, DELETED removed. Capacity is
 * 8k-1 slots over k+1 words; the byte after the last slot is SENTINEL and the last word is unused.
 */
class PackedSet {
    @JvmField var metadata = longArrayOf(ALL_EMPTY)
    @JvmField var elements = arrayOfNulls<Any?>(0)
    var size = 0
        private set
    private var used = 0

    private fun control(i: Int) = (metadata[i shr 3] ushr ((i and 7) shl 3)).toInt() and 0xFF

    private fun setControl(i: Int, b: Int) {
        val shift = (i and 7) shl 3
        metadata[i shr 3] = metadata[i shr 3] and (0xFFL shl shift).inv() or (b.toLong() shl shift)
    }

    /** The slot holding e, or the first free slot of its probe (as -slot - 1); -1 when full. */
    private fun find(e: Any?): Int {
        val cap = elements.size
        if (cap == 0) return -1
        var i = Math.floorMod(e.hashCode(), cap)
        var free = -1
        while (true) {
            val b = control(i)
            if (b == EMPTY) return -(if (free >= 0) free else i) - 1
            if (b == DELETED && free < 0) free = i
            if (b < 0x80 && elements[i] == e) return i
            i = (i + 1) % cap
        }
    }

    fun add(e: Any?): Boolean {
        if ((used + 1) * 8 > elements.size * 7) resize()
        val slot = find(e)
        if (slot >= 0) return false
        val i = -slot - 1
        if (control(i) == EMPTY) used++
        elements[i] = e
        setControl(i, e.hashCode() and 0x7F)
        size++
        return true
    }

    fun remove(e: Any?): Boolean {
        val i = find(e)
        if (i < 0) return false
        elements[i] = null
        setControl(i, DELETED)
        size--
        return true
    }

    fun clear() {
        metadata.fill(ALL_EMPTY)
        if (elements.isNotEmpty()) setControl(elements.size, SENTINEL)
        elements.fill(null)
        size = 0
        used = 0
    }

    operator fun iterator(): Iterator<Any?> =
        elements.indices.asSequence().filter { control(it) < 0x80 }.map { elements[it] }.iterator()

    private fun resize() {
        val old = elements.filterIndexed { i, _ -> control(i) < 0x80 }
        var cap = 7
        while ((old.size + 1) * 8 > cap * 7) cap = cap * 2 + 1
        metadata = LongArray((cap + 1) / 8 + 1)
        elements = arrayOfNulls(cap)
        clear()
        old.forEach(::add)
    }

    private companion object {
        const val EMPTY = 0x80
        const val DELETED = 0xFE
        const val SENTINEL = 0xFF
        const val ALL_EMPTY = -0x7f7f7f7f7f7f7f80L
    }
}
