/*
 * open picks a source. A cached file is served through fileSource; otherwise upstream is opened
 * and, when a sink exists, read mirrors its bytes into the sink until end of stream, when the sink
 * commits. close closes the current source and then the sink, so an unfinished write is discarded.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Reads a key from the cache when it holds it; otherwise reads upstream and copies the bytes into
 * the sink, committing them only once the whole body has arrived.
 */
public final class CachingSource implements UpstreamSource {
    private final MediaCache cache;
    private final UpstreamSource upstream;
    private final FileReadSource fileSource;
    private final CacheWriteSink sink;
    private UpstreamSource current;
    private boolean writing;
    private long length;
    private long written;

    public CachingSource(MediaCache cache, UpstreamSource upstream, FileReadSource fileSource, CacheWriteSink sink, int flags) {
        this.cache = cache;
        this.upstream = upstream;
        this.fileSource = fileSource;
        this.sink = sink;
    }

    @Override
    public long open(SourceRequest request) throws IOException {
        // The cache key falls back to the uri text when the request has no key.
        String key = request.key != null ? request.key : request.uri.toString();
        File file = cache.file(key);
        if (file.isFile()) {
            current = fileSource;
            // The cached file is reopened through its own file uri, keeping the original position,
            // length, key and flags.
            return fileSource.open(new SourceRequest(Uri.fromFile(file), 0L, 1, null, request.headers, request.position, request.length, key, request.flags));
        }
        current = upstream;
        length = upstream.open(request);
        written = 0;
        if (sink != null) {
            sink.open(key);
            writing = true;
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int size) throws IOException {
        int read = current.read(buffer, offset, size);
        if (writing) {
            // Zero-byte reads are neither written nor treated as the end.
            if (read > 0) {
                sink.write(buffer, offset, read);
                written += read;
            } else if (read == -1) {
                // A body shorter than announced is not kept.
                if (length != -1 && written != length) {
                    throw new IOException("Body ended after " + written + " of " + length + " bytes");
                }
                // Clearing writing stops later reads from writing to the sink or committing it
                // again.
                writing = false;
                sink.commit();
            }
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        writing = false;
        try {
            if (current != null) {
                current.close();
            }
        } finally {
            if (sink != null) {
                sink.close();
            }
        }
    }
}
