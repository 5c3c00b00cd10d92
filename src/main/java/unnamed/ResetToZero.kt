package unnamed

/** Resets a status count to 0. */
class ResetToZero : (Any?) -> Any? {
    override fun invoke(current: Any?): Any? = 0
}
