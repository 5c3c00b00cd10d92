package unnamed

/** What loading an address gave: the parsed feed. */
class LoadedPage(@JvmField val value: Any?)
