/*
 * Copies a collection into a new ItemList sized to hold it exactly.
 */
package unnamed

object ItemLists {
    @JvmStatic
    fun copyOf(source: Collection<Any?>): ItemList = ItemList(source.size).apply { source.forEach(::add) }
}
