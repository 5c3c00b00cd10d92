package unnamed;

/** Where an extractor's read asks the caller to continue from. */
public final class SeekPositionHolder {
    public long position;
}
