package unnamed;

/** A seek point: a time and the byte position to read from for it. */
public final class SeekPoints {
    public final long timeUs;
    public final long position;

    public SeekPoints(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
