package unnamed

object UrlChecks {
    private val scheme = Regex("^[A-Za-z][A-Za-z0-9+.-]*://")

    /** True when the address starts with a scheme and "://". */
    fun hasScheme(address: String): Boolean = scheme.containsMatchIn(address)
}
