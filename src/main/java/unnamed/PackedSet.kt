package unnamed

/**
 * Hash set laid out in slots. Slot i's control byte is byte (i and 7) of metadata[i shr 3]:
 * below 0x80 occupied (elements[i] holds the element), otherwise free. Capacity is 8k-1 slots
 * over k+1 words; the byte after the last slot is SENTINEL and the last word is unused.
 */
class PackedSet {
    @JvmField var metadata = longArrayOf(ALL_EMPTY)
    @JvmField var elements = arrayOfNulls<Any?>(0)
    var size = 0
        private set

    private fun control(i: Int) = (metadata[i shr 3] ushr ((i and 7) shl 3)).toInt() and 0xFF

    private fun setControl(i: Int, b: Int) {
        val shift = (i and 7) shl 3
        metadata[i shr 3] = metadata[i shr 3] and (0xFFL shl shift).inv() or (b.toLong() shl shift)
    }

    fun clear() {
        metadata.fill(ALL_EMPTY)
        if (elements.isNotEmpty()) setControl(elements.size, SENTINEL)
        elements.fill(null)
        size = 0
    }

    operator fun iterator(): Iterator<Any?> =
        elements.indices.asSequence().filter { control(it) < 0x80 }.map { elements[it] }.iterator()

    private companion object {
        const val SENTINEL = 0xFF
        const val ALL_EMPTY = -0x7f7f7f7f7f7f7f80L
    }
}
