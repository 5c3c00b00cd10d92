/*
 * Provides a single ObserverDefaults instance, TABLE, which has no state.
 */
package unnamed;

public final class ObserverDefaults {
    public static final ObserverDefaults TABLE = new ObserverDefaults();
}
