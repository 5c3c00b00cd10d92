/*
 * Holds one shared Instance, created when the class loads.
 */
package unnamed;

public final class Instance extends SingletonBase {
    public static final Instance INSTANCE = new Instance();
}
