package unnamed;

/**
 * Deletes a key's cached and part files. Queued on the download thread, it runs after any download
 * queued before it.
 */
public final class CacheCleanupRunnable implements Runnable {
    private final String key;

    public CacheCleanupRunnable(String key, int kind) {
        this.key = key;
    }

    @Override
    public void run() {
        DownloadManager.getCache().remove(key);
    }
}
