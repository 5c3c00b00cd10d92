package unnamed

import androidx.compose.runtime.mutableStateListOf

/** The browsing history, oldest first, as Compose state so views follow it. */
class NavStack {
    @JvmField val entries = mutableStateListOf<PageEntry>()

    fun clear() = entries.clear()

    fun push(entry: PageEntry) {
        entries.add(entry)
    }
}
