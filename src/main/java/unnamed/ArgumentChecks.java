/*
 * Holds one static helper that always throws IllegalArgumentException with the given message.
 */
package unnamed;

public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    /** Never returns. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
