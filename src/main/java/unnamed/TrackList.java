package unnamed;

/** Stream metadata for a seek table: duration, and point times with their offsets from the first frame. */
public final class TrackList {
    public final long durationUs;
    public final long[] timesUs;
    public final long[] offsets;

    public TrackList(long durationUs, long[] timesUs, long[] offsets) {
        this.durationUs = durationUs;
        this.timesUs = timesUs;
        this.offsets = offsets;
    }
}
