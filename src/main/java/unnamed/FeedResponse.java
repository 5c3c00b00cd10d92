package unnamed;

/** A fetched feed and its validators; feed is null when the server answered 304. */
public final class FeedResponse {
    public final FeedData feed;
    public final String etag;
    public final String lastModified;

    public FeedResponse(FeedData feed, String etag, String lastModified) {
        this.feed = feed;
        this.etag = etag;
        this.lastModified = lastModified;
    }
}
