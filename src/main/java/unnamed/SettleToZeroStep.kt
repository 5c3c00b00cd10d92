package unnamed

/** The settling frame of AnimatedFloatToZero: sets the offset to 0, passing what was left to fn. */
class SettleToZeroStep(private val owner: AnimatedFloatToZero, private val fn: (Float) -> Unit) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {
        val rest = owner.offset
        owner.offset = 0f
        fn(rest)
    }
}
