package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class UrlUtils {
    /** Connect and read timeout of every request. */
    static int timeoutMs = 20000;

    private UrlUtils() {
    }

    /** Sends a GET with the given headers and hands the open connection to the callback. */
    public static Object request(String url, Map<String, String> headers, FetchCallback callback) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestProperty("User-Agent", "Podfish/1.0");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            return callback.invoke(connection);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Trims the address; one with a scheme is kept, "//host/..." and a scheme-less "host.tld/path"
     * get https.
     */
    public static String normalize(String url) {
        String trimmed = StringUtils.trim(url).toString();
        if (UrlChecks.INSTANCE.hasScheme(trimmed)) {
            return trimmed;
        }
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        if (PodcastFeedParser.urlPattern.matcher(trimmed).matches()) {
            return "https://" + trimmed;
        }
        return trimmed;
    }
}
