/*
 * Turns the answer to a conditional feed request into a FeedResponse. A 304 carries no feed and
 * keeps the validators given to the constructor. A status outside 200 to 299 throws FeedException
 * with the code. A 2xx body is parsed and paired with the response's own ETag and Last-Modified
 * headers.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** Reads the answer to a conditional feed request. */
public final class FetchCallback {
    private final String etag;
    private final String lastModified;

    public FetchCallback(String etag, String lastModified) {
        this.etag = etag;
        this.lastModified = lastModified;
    }

    public Object invoke(HttpURLConnection connection) throws Exception {
        int code = connection.getResponseCode();
        if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
            // Unchanged: no feed, and the validators that were sent stay valid.
            return new FeedResponse(null, etag, lastModified);
        }
        if (code < 200 || code > 299) {
            throw new FeedException("Flödet kunde inte hämtas (HTTP " + code + ").");
        }
        // Try-with-resources closes the body even when parsing throws; either header below is null
        // when the server omits it.
        try (InputStream body = new BufferedInputStream(connection.getInputStream())) {
            FeedData feed = PodcastFeedParser.parseFeed(body);
            return new FeedResponse(feed, connection.getHeaderField("ETag"), connection.getHeaderField("Last-Modified"));
        }
    }
}
