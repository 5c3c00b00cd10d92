package unnamed;

/** A directory search hit; imageUrl and timestamp may be null. */
public final class SearchResult {
    public final String id;
    public final String title;
    public final String author;
    public final String imageUrl;
    public final Long timestamp;

    public SearchResult(String id, String title, String author, String imageUrl, Long timestamp) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.imageUrl = imageUrl;
        this.timestamp = timestamp;
    }
}
