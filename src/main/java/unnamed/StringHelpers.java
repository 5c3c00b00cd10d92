package unnamed;

public final class StringHelpers {
    // One step of a hash chain: (acc + s.hashCode()) * mult.
    public static int mixHash(int acc, int mult, String s) {
        return (acc + s.hashCode()) * mult;
    }
}
