/*
 * Mutable per-track record of position, timestamps, a transform tag and packed start and end
 * values. update reports whether any of them changed, and advance forwards a frame to a callback
 * only when its position moves forward.
 */
package unnamed;

public final class TrackState {
    public Object owner;
    public long position;
    public long startTime;
    public long lastTimestamp;
    public long flags;
    public Object data;
    public Object tag;

    public TrackState(long startTime, OwnerRef ownerFactory, long lastTimestamp) {
        this.startTime = startTime;
        this.owner = ownerFactory.owner;
        this.data = ownerFactory;
        this.lastTimestamp = lastTimestamp;
        this.tag = MatrixDefaults.IDENTITY;
    }

    public TrackState() {
    }

    public void advance(TimedCallback owner, long lastTimestamp, long tag, float[] matrix, long position) {
        // position minus Long.MIN_VALUE would overflow, so the unset marker is checked separately.
        // Equal or earlier positions are dropped.
        boolean present = (position - owner.lastTime > 0L || (owner.lastTime == Long.MIN_VALUE)) ? true : false;
        if (present) {
            owner.lastTime = position;
            owner.deliver(owner.primary, owner.secondary, lastTimestamp, tag, matrix);
        }
    }

    public boolean update(long position, long timestamp, float[] tag, int startTime, int endTime) {
        boolean changed = false;
        if (!PackedValues.equal(timestamp, this.lastTimestamp)) {
            this.lastTimestamp = timestamp;
            changed = true;
        }
        if (!PackedValues.equal(position, this.position)) {
            this.position = position;
            changed = true;
        }
        // Any non-null tag counts as a change, even the same array.
        if (tag != null) {
            this.tag = tag;
            changed = true;
        }
        // startTime fills the high 32 bits and endTime the low 32. The mask stops a negative
        // endTime from filling the high bits, so 1 and 2 pack to 0x0000000100000002.
        long newFlags = (((long) startTime) << 32) | (((long) endTime) & 0xFFFFFFFFL);
        if (newFlags != this.flags) {
            this.flags = newFlags;
            return true;
        }
        return changed;

    }
}
