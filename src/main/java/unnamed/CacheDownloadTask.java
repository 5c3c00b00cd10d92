/*
 * Streams a request through a CachingSource in 64 KiB reads. It reports the expected length first,
 * then the running and new byte counts after each read. Cancellation is checked before opening and
 * after each read, and the source is closed on every path.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Reads a whole request through a caching source, reporting progress. Setting cancelled stops it
 * before it starts or between reads.
 */
public final class CacheDownloadTask {
    private final CachingSource source;
    private final SourceRequest request;
    private final DownloadProgressListener listener;
    public volatile boolean cancelled;

    public CacheDownloadTask(CachingSource source, SourceRequest request, DownloadProgressListener listener) {
        this.source = source;
        this.request = request;
        this.listener = listener;
    }

    public void cache() throws IOException {
        if (cancelled) {
            throw new InterruptedIOException("cancelled");
        }
        try {
            long length = source.open(request);
            // The first report gives the length returned by open with nothing cached yet, so the
            // listener can reject an oversize request before any body is read.
            listener.onProgress(length, 0, 0);
            byte[] buffer = new byte[65536];
            long cached = 0;
            int read;
            while ((read = source.read(buffer, 0, buffer.length)) != -1) {
                if (cancelled) {
                    throw new InterruptedIOException("cancelled");
                }
                cached += read;
                listener.onProgress(length, cached, read);
            }
        } finally {
            source.close();
        }
    }
}
