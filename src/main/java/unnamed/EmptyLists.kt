/*
 * Holds a single ItemList of capacity zero in the static field EMPTY.
 */
package unnamed

object EmptyLists {
    @JvmField val EMPTY = ItemList(0)
}
