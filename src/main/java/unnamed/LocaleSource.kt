package unnamed

/** Gives the current locales (the JVM default). */
class LocaleSource {
    fun current(): LocaleHints = LocaleHints.current

    companion object {
        @JvmField val INSTANCE = LocaleSource()
    }
}
