package unnamed;

/** A seeker that runs alongside an extractor. */
public interface SeekableSource {
    void seekToTimeUs(long timeUs);

    /** A pending seek position p as -(p + 2), once; -1 when none is pending. */
    long readSeekPosition(ExtractorInput input);

    SeekableTimeline createSeekMap();
}
