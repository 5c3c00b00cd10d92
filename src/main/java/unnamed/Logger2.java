package unnamed;

public final class Logger2 {
    private Logger2() {
    }

    /** Never returns. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
