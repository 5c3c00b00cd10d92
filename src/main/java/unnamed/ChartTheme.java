/*
 * Holds one immutable ChartConfig reference, set by the constructor.
 */
package unnamed;

public final class ChartTheme {
    public final ChartConfig config;

    public ChartTheme(ChartConfig config) {
        this.config = config;
    }
}
