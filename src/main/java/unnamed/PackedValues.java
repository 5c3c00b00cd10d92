package unnamed;

public final class PackedValues {
    /** Two packed values are equal when their bits are. */
    public static boolean equal(long a, long b) {
        return a == b;
    }
}
