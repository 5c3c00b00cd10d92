package unnamed

/** Kind 9 resets a status count to 0. */
class UpdateFn(kind: Int) : (Any?) -> Any? {
    override fun invoke(current: Any?): Any? = 0
}
