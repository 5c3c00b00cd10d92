/*
 * Answers seeks in two modes. Without a track list it reports only a duration and returns time 0
 * at byte 0. With a track list it finds the entry at or before the requested time and adds
 * firstFrameOffset to that entry's byte offset.
 */
package unnamed;

/** An unseekable map of a duration, or (kind 1) a map built from a seek table. */
public final class SeekPointMap implements SeekableTimeline {
    private final long durationUs;
    private final long firstFrameOffset;
    private final TrackList trackList;

    public SeekPointMap(long durationUs) {
        this.durationUs = durationUs;
        this.firstFrameOffset = 0L;
        this.trackList = null;
    }

    public SeekPointMap(int kind, long firstFrameOffset, TrackList trackList) {
        this.durationUs = trackList.durationUs;
        this.firstFrameOffset = firstFrameOffset;
        this.trackList = trackList;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public boolean isSeekable() {
        return trackList != null;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        if (trackList == null) {
            return new SeekPoints(0L, 0L);
        }
        // Example: timesUs {0, 1000, 2000}, offsets {0, 50, 90} and firstFrameOffset 100. For
        // timeUs 1500, floorIndex gives 1, so the result is 1000 µs at byte 150. A time before the
        // first entry gives index 0.
        int i = SeekSearch.floorIndex(trackList.timesUs, timeUs, true);
        return new SeekPoints(trackList.timesUs[i], firstFrameOffset + trackList.offsets[i]);
    }
}
