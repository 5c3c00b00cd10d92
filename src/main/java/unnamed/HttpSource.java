/*
 * Opens the request's URL, handling redirects in a loop, then streams the body until close. The
 * live connection is kept in a field from the first attempt, so close can release it after a
 * failed status or later. read relies on a successful open, which sets stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP source: a GET of the request's uri with the given user agent (if any), timeouts and extra
 * headers. Redirects, http and https alike, are followed up to 20 times when allowed; any other
 * status outside 2xx fails.
 */
public final class HttpSource implements UpstreamSource {
    private final String userAgent;
    private final int connectTimeoutMs;
    private final int readTimeoutMs;
    private final boolean followRedirects;
    private final Map properties;
    private HttpURLConnection connection;
    private InputStream stream;

    public HttpSource(String userAgent, int connectTimeoutMs, int readTimeoutMs, boolean followRedirects, Map properties) {
        this.userAgent = userAgent;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.followRedirects = followRedirects;
        this.properties = properties;
    }

    @Override
    public long open(SourceRequest request) throws IOException {
        URL url = new URL(request.uri.toString());
        // Each pass sends one request and follows a redirect only while redirects is under 20, so
        // at most 20 are taken; a 21st redirect status fails the 2xx check below.
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            connection = conn;
            conn.setConnectTimeout(connectTimeoutMs);
            conn.setReadTimeout(readTimeoutMs);
            // Only the loop follows redirects, so followRedirects and the counter decide them.
            conn.setInstanceFollowRedirects(false);
            for (Map.Entry header : (Iterable<Map.Entry>) properties.entrySet()) {
                conn.setRequestProperty((String) header.getKey(), (String) header.getValue());
            }
            // These are set after the fixed properties, so a request header with the same name
            // wins; a non-null user agent then overrides both.
            for (Map.Entry header : (Iterable<Map.Entry>) request.headers.entrySet()) {
                conn.setRequestProperty((String) header.getKey(), (String) header.getValue());
            }
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            // Asks for the body without content coding.
            conn.setRequestProperty("Accept-Encoding", "identity");
            int code = conn.getResponseCode();
            String location = conn.getHeaderField("Location");
            boolean redirect = code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
            if (followRedirects && redirect && location != null && redirects < 20) {
                conn.disconnect();
                // Resolved against the current URL, so a relative Location works too.
                url = new URL(url, location);
                continue;
            }
            if (code < 200 || code > 299) {
                // Releases the connection before throwing, so a failed open holds nothing.
                close();
                throw new IOException("HTTP " + code + " for " + url);
            }
            stream = conn.getInputStream();
            // Minus one when the server gives no length.
            return conn.getContentLengthLong();
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return stream.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        try {
            if (stream != null) {
                stream.close();
            }
        } finally {
            stream = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}
