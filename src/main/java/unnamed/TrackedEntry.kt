/*
 * Something WorkScheduler registers, which can later be released and flushed.
 */
package unnamed

interface TrackedEntry {
    fun release()

    fun flush()
}
