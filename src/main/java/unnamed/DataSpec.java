package unnamed;

import android.net.Uri;

/**
 * Artwork given as bytes, as a uri, or both.
 */
public final class DataSpec {
    public final byte[] bytes;
    public final Uri uri;

    public DataSpec(byte[] bytes, Uri uri) {
        this.bytes = bytes;
        this.uri = uri;
    }
}
