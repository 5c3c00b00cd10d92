package unnamed

/** A text range packed in one Long: start in the high 32 bits, end in the low 32. */
object TextRanges {
    fun startOf(range: Long): Int = minOf((range shr 32).toInt(), range.toInt())

    fun endOf(range: Long): Int = maxOf((range shr 32).toInt(), range.toInt())
}
