/*
 * A full list doubles its array, four slots at least, so capacity 0 grows to 4.
 */
package unnamed

class ItemList(capacity: Int) {
    @JvmField var items = arrayOfNulls<Any?>(capacity)
    var size = 0
        private set

    fun add(item: Any?) {
        if (size == items.size) items = items.copyOf(maxOf(4, size * 2))
        items[size++] = item
    }
}
