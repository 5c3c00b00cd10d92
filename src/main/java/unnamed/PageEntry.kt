package unnamed

/** One page of the browsing history; value is what the page shows. */
class PageEntry(@JvmField val value: Any?)
