/*
 * Mutable seek state with three field layouts: a start and start plus length, a seek source with
 * unset times, or payload, source and two times given directly. As a seekable source it snaps the
 * position to a stored value, hands it out once, and builds a seek map from payload. handleError
 * keeps the first error, starts a deadline when nothing is active, and asks for a retry until the
 * deadline passes.
 */
package unnamed;

import android.os.SystemClock;

public final class SeekOperation implements SeekableSource {

    public long deadlineMs;

    public long seekPosition;

    public Object payload;

    public Object source;

    public SeekOperation(int length, long start) {
        Assertions.checkState(payload == null);
        this.deadlineMs = start;
        seekPosition = start + length;
    }

    public SeekOperation(SeekSource source) {
        this.source = source;
        // This value is the unset marker that handleError tests for.
        deadlineMs = -9223372036854775807L;
        seekPosition = -9223372036854775807L;
    }

    public SeekOperation(String payload, byte[] source, long deadline, long seekPosition) {
        this.payload = payload;
        this.source = source;
        this.deadlineMs = deadline;
        this.seekPosition = seekPosition;
    }

    public SeekOperation() {
    }

    @Override
    public void seekToTimeUs(long timeUs) {
        long[] times = ((LongArrayList) this.source).values;
        this.seekPosition = times[SeekSearch.floorIndex(times, timeUs, true)];
    }

    @Override
    public final long readSeekPosition(ExtractorInput extractorInput) {
        long position = this.seekPosition;
        // A stored position is handed out once: 100 returns -102 and resets the field to -1, so
        // the next call returns -1.
        if (position >= 0) {
            this.seekPosition = -1;
            return -(position + 2);
        } else {
            return -1L;
        }
    }

    @Override
    public final SeekableTimeline createSeekMap() {
        Assertions.checkState(this.deadlineMs != -1);
        TrackList trackList = (TrackList) this.payload;
        return new SeekPointMap(1, deadlineMs, trackList);
    }

    public void handleError(Exception error) {
        long nowMs = SystemClock.elapsedRealtime();
        // Keep the first error so that later ones can be attached to it.
        if (this.payload == null) {
            this.payload = error;
        }
        // With no deadline yet, the registry's active count is read under its lock; at nowMs 1000
        // with nothing active, the deadline becomes 1200.
        if (this.deadlineMs == -9223372036854775807L) {
            ((SeekSource) this.source).manager.getClass();
            boolean active;
            synchronized (SessionRegistry.lock) {
                active = SessionRegistry.activeCount > 0;
            }
            // The deadline only starts while nothing is active.
            if (!active) {
                this.deadlineMs = 200L + nowMs;
            }
        }
        // Later errors are attached to the first as suppressed, and all fields reset to unset
        // before the throw; before that, each call moves seekPosition to now plus 50.
        if (this.deadlineMs != -9223372036854775807L && nowMs >= this.deadlineMs) {
            Exception firstError = (Exception) this.payload;
            if (firstError != error) {
                firstError.addSuppressed(error);
            }
            firstError = (Exception) this.payload;
            this.payload = null;
            this.deadlineMs = -9223372036854775807L;
            this.seekPosition = -9223372036854775807L;
            // Deadline passed: throw the first error.
            throw sneakyThrow(firstError);
        } else {
            // Retry later.
            seekPosition = 50L + nowMs;
            return;
        }

    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
