/*
 * Shares one PackedSet, built by its no-argument constructor, as a static Java field.
 */
package unnamed

object SetDefaults {
    @JvmField val EMPTY = PackedSet()
}
