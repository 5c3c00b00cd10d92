/*
 * Immutable value key built from an id, a source and a target TrackFormat, and a start or end
 * padding. Equality and hashing cover all five fields, so two keys built from equal parts match in
 * a hash map.
 */
package unnamed;

import android.text.TextUtils;

public final class CacheKey {
    public final String id;
    public final TrackFormat source;
    public final TrackFormat target;
    public final int startPad;
    public final int endPad;

    public CacheKey(String id, TrackFormat source, TrackFormat target, int startPad, int endPad) {
        // At most one of the two paddings may be nonzero, and both may be zero.
        Assertions.checkArgument(startPad == 0 || endPad == 0);
        Assertions.checkArgument(!TextUtils.isEmpty(id));
        this.id = id;
        // getClass() throws a NullPointerException on a null format before anything is stored.
        source.getClass();
        this.source = source;
        target.getClass();
        this.target = target;
        this.startPad = startPad;
        this.endPad = endPad;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CacheKey key = (CacheKey) obj;
        if (this.startPad != key.startPad || this.endPad != key.endPad || !this.id.equals(key.id) || !this.source.equals(key.source) || !this.target.equals(key.target)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Padding goes in first, from the seed 527 (17 * 31). The id is folded in by
        // StringHelpers.mixHash, and then the source and target hashes are added.
        int hash = StringHelpers.mixHash(((527 + this.startPad) * 31 + this.endPad) * 31, 31, this.id);
        int combined = (this.source.hashCode() + hash) * 31;
        return this.target.hashCode() + combined;
    }
}
