package unnamed;

/**
 * The last whole percent a download published, -1 before the first.
 */
public final class TransferCounter {
    public int lastPercent = -1;
}
