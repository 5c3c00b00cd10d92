package unnamed;

import android.net.Uri;

import java.util.concurrent.Future;

/**
 * Loads a {@link DataSpec} from its byte data if it has any, else from its uri.
 *
 */
public interface BytesOrUriLoader {

  Future fromUri(Uri uri);

  Future fromBytes(byte[] bytes);

  default Future load(DataSpec spec) {
    byte[] bytes = spec.bytes;
    // Byte data takes precedence over the uri; with neither, null is returned.
    if (bytes != null) {
      return fromBytes(bytes);
    } else {
      Uri uri = spec.uri;
      return uri != null ? fromUri(uri) : null;
    }
  }
}
