/*
 * An immutable library entry that combines feed data (title, date, URLs) with listening state
 * (new, finished, position, downloaded). copy builds an updated entry while always keeping id,
 * podcastId and pubDate. equals and hashCode cover all eleven fields, and SaveTask groups entries
 * by podcastId when it writes each podcast's episode file.
 */
package unnamed;

import java.util.Objects;

/** One episode in the library: id is podcastId + "|" + guid; duration in s, pubDate and position in ms. */
public final class RegistryEntry {
    public final String id;
    public final String podcastId;
    public final String title;
    public final long pubDate;
    public final int duration;
    public final String mediaUrl;
    public final String imageUrl;
    public final boolean isNew;
    public final boolean finished;
    public final long position;
    public final boolean downloaded;

    public RegistryEntry(String id, String podcastId, String title, long pubDate, int duration, String mediaUrl, String imageUrl,
            boolean isNew, boolean finished, long position, boolean downloaded) {
        this.id = id;
        this.podcastId = podcastId;
        this.title = title;
        this.pubDate = pubDate;
        this.duration = duration;
        this.mediaUrl = mediaUrl;
        this.imageUrl = imageUrl;
        this.isNew = isNew;
        this.finished = finished;
        this.position = position;
        this.downloaded = downloaded;
    }

    /** Mask bit i set keeps constructor parameter i as it is; id, podcastId and pubDate are always kept. */
    public static RegistryEntry copy(RegistryEntry e, String title, int duration, String mediaUrl, String imageUrl,
            boolean isNew, boolean finished, long position, boolean downloaded, int mask) {
        // Bits 0, 1 and 3 are never tested. For example, Telemetry.setPosition passes 1279
        // (1+2+4+8+16+32+64+128+1024), which keeps every field except finished and position. As a
        // result, finished becomes false and position becomes the clamped value.
        return new RegistryEntry(e.id, e.podcastId, (mask & 4) != 0 ? e.title : title, e.pubDate,
                (mask & 16) != 0 ? e.duration : duration, (mask & 32) != 0 ? e.mediaUrl : mediaUrl,
                (mask & 64) != 0 ? e.imageUrl : imageUrl, (mask & 128) != 0 ? e.isNew : isNew,
                (mask & 256) != 0 ? e.finished : finished, (mask & 512) != 0 ? e.position : position,
                (mask & 1024) != 0 ? e.downloaded : downloaded);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RegistryEntry)) {
            return false;
        }
        RegistryEntry e = (RegistryEntry) o;
        // id and podcastId use equals, while the other strings use Objects.equals, so null URLs or
        // titles compare equal. position is compared too, so two entries that differ only in
        // playback progress are unequal.
        return id.equals(e.id) && podcastId.equals(e.podcastId) && Objects.equals(title, e.title) && pubDate == e.pubDate
                && duration == e.duration && Objects.equals(mediaUrl, e.mediaUrl) && Objects.equals(imageUrl, e.imageUrl)
                && isNew == e.isNew && finished == e.finished && position == e.position && downloaded == e.downloaded;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, podcastId, title, pubDate, duration, mediaUrl, imageUrl, isNew, finished, position, downloaded);
    }
}
