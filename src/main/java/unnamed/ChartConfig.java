/*
 * Holds one immutable int of flags, set by the constructor.
 */
package unnamed;

public final class ChartConfig {
    public final int flags;

    public ChartConfig(int flags) {
        this.flags = flags;
    }
}
