package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * What to read: uri, method (1 = GET), headers, start position, length (-1 = to the end) and the
 * cache key (null = the uri).
 */
public final class SourceRequest {
    public final Uri uri;
    public final Map headers;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;

    public SourceRequest(Uri uri, long uriPositionOffset, int httpMethod, byte[] body, Map headers, long position, long length, String key, int flags) {
        this.uri = uri;
        this.headers = headers;
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }
}
