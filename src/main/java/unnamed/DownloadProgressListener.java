package unnamed;

import java.io.IOException;

/**
 * Fails a download that passes the size limit (null = none) and posts the fraction done to
 * PodcastStore.downloadProgress on the main looper each time its whole percent changes.
 */
public final class DownloadProgressListener {
    private final Long limit;
    private final TransferCounter counter;
    private final String key;

    public DownloadProgressListener(Long limit, TransferCounter counter, String key) {
        this.limit = limit;
        this.counter = counter;
        this.key = key;
    }

    public void onProgress(long requestLength, long bytesCached, long newBytes) throws IOException {
        if (limit != null && (requestLength > limit || bytesCached > limit)) {
            throw new IOException("Download larger than " + limit + " bytes");
        }
        if (requestLength > 0) {
            Float fraction = (float) bytesCached / requestLength;
            int percent = (int) (fraction * 100);
            if (percent != counter.lastPercent) {
                counter.lastPercent = percent;
                PodcastStore.handler.post(() -> {
                    // Once the download has been removed or has ended, its progress is not shown.
                    if (DownloadManager.pendingDownloads.containsKey(key)) {
                        PodcastStore.downloadProgress.put(key, fraction);
                    }
                });
            }
        }
    }
}
