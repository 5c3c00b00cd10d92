package unnamed;

public final class Util {
    private Util() {
    }

    /** Unknown (-9223372036854775807) and end-of-source (Long.MIN_VALUE) pass through. */
    public static long usToMs(long us) {
        return us == -9223372036854775807L || us == Long.MIN_VALUE ? us : us / 1000;
    }
}
