package unnamed;

/**
 * A parsed feed item: guid (else the enclosure URL), duration in seconds (0 = unknown), the
 * normalized enclosure URL, and the item's image URL or null.
 */
public final class Episode {
    public final String guid;
    public final String title;
    public final long pubDate;
    public final int duration;
    public final String url;
    public final String imageUrl;

    public Episode(String guid, String title, long pubDate, int duration, String url, String imageUrl) {
        this.guid = guid;
        this.title = title;
        this.pubDate = pubDate;
        this.duration = duration;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
