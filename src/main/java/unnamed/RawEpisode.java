/*
 * An immutable feed item holding parsed strings plus publishedAt as a long. Its duration stays
 * text here, while RegistryEntry keeps duration as an int.
 */
package unnamed;

/** An item as read from the feed; absent values are "". */
public final class RawEpisode {
    public final String audioUrl;
    public final long publishedAt;
    public final String title;
    public final String guid;
    public final String duration;
    public final String imageUrl;

    public RawEpisode(String audioUrl, long publishedAt, String title, String guid, String duration, String imageUrl) {
        this.audioUrl = audioUrl;
        this.publishedAt = publishedAt;
        this.title = title;
        this.guid = guid;
        this.duration = duration;
        this.imageUrl = imageUrl;
    }
}
