/*
 * Wraps one mutable Int; current returns the value field.
 */
package unnamed

class IntValue(@JvmField var value: Int) {
    fun current(): Int = value
}
