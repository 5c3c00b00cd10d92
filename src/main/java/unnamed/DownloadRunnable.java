package unnamed;

/**
 * Runs one download on the download thread, then on the main looper marks the episode downloaded
 * if it succeeded, clears its bookkeeping and tells onDone. A cancelled download reports nothing:
 * remove has done the bookkeeping.
 */
public final class DownloadRunnable implements Runnable {
    private final String key;
    private final CacheDownloadTask task;
    private final EpisodeCallback onDone;

    public DownloadRunnable(String key, CacheDownloadTask task, EpisodeCallback onDone, int kind) {
        this.key = key;
        this.task = task;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        boolean ok;
        try {
            task.cache();
            ok = true;
        } catch (Throwable th) {
            ok = false;
            DownloadManager.getCache().remove(key);
        }
        final boolean success = ok;
        PodcastStore.handler.post(() -> {
            if (task.cancelled) {
                return;
            }
            DownloadManager.pendingDownloads.remove(key);
            PodcastStore.downloadProgress.remove(key);
            if (success) {
                PodcastStore.updateEpisode(key, true, entry -> RegistryEntry.copy((RegistryEntry) entry, null, 0, null, null, false, false, 0L, true, 1023));
            }
            onDone.convert(success);
        });
    }
}
