/*
 * Mutable holder of a period's uid, window position and duration, both in microseconds.
 */
package unnamed;

public final class Period {
    public Object uid;
    public long positionInWindowUs;
    public long durationUs;
}
