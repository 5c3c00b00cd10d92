/*
 * Starts and cancels background downloads of episode media into a shared cache. preCache looks up
 * an episode, records zero progress and builds a caching source whose upstream comes from
 * defaultConfig. It then queues a task on a single-thread executor. pendingDownloads maps each
 * episode key to its task, so repeated requests are ignored. remove cancels that task, clears
 * progress and queues cache cleanup on the same executor.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager
{
    public static final kotlin.Lazy cacheLoader;
    public static final OggPageReader defaultConfig;
    public static final ExecutorService executor;
    public static final HashMap pendingDownloads;
    
    static {
        cacheLoader = kotlin.LazyKt.lazy(new CacheProvider(6));
        // One worker thread runs downloads and cleanups strictly in submission order.
        executor = Executors.newSingleThreadExecutor();
        pendingDownloads = new HashMap();
        final OggPageReader config = new OggPageReader(0);
        config.buffer = "Podfish/1.0";
        config.pendingReset = true;
        config.nextChunk = 20000;
        config.lacingOffset = 20000;
        defaultConfig = config;
    }
    
    public static MediaCache getCache() {
        return (MediaCache)DownloadManager.cacheLoader.getValue();
    }
    
    public static void preCache(final String s, final EpisodeCallback callback, final int defaults) {
        final Long maxBytes = 524288000L;
        // Bit 0x2 in defaults lifts the 524288000-byte limit, and bit 0x4 swaps the caller's
        // callback for a fixed one; defaults 6 does both.
        final Long limit = (defaults & 0x2) != 0x0 ? null : maxBytes;
        final EpisodeCallback onDone = (defaults & 0x4) != 0x0 ? new EpisodeCallback(18, (byte)0) : callback;
        final RegistryEntry registryEntry = (RegistryEntry)PodcastStore.getEpisodes().get(s);
        if (registryEntry == null || registryEntry.downloaded || DownloadManager.pendingDownloads.containsKey(s)) {
            return;
        }
        PodcastStore.downloadProgress.put(s, 0.0f);
        final TransferCounter counter = new TransferCounter();
        final MediaCache cache = getCache();
        final SourceFactory factory = DownloadManager.defaultConfig;
        UpstreamSource upstream;
        if (factory != null) {
            upstream = factory.createSource();
        }
        else {
            upstream = null;
        }
        // The cache write sink is created only when an upstream exists.
        final CacheWriteSink sink = upstream != null ? new CacheWriteSink(cache) : null;
        final FileReadSource readSource = new FileReadSource(false);
        final CachingSource source = new CachingSource(cache, upstream, readSource, sink, 1);
        final Map emptyMap = Collections.EMPTY_MAP;
        final Uri uri = Uri.parse(registryEntry.mediaUrl);
        Assertions.checkNotNull(uri, "The uri must be set.");
        final SourceRequest request = new SourceRequest(uri, 0L, 1, null, emptyMap, 0L, -1L, s, 0);
        final DownloadProgressListener progressListener = new DownloadProgressListener(limit, counter, s);
        final CacheDownloadTask task = new CacheDownloadTask(source, request, progressListener);
        // The task is registered before it runs, so a second preCache for the same key returns
        // early while this one is queued or running.
        DownloadManager.pendingDownloads.put(s, task);
        DownloadManager.executor.execute(new DownloadRunnable(s, task, onDone, 3));
    }
    
    public static void remove(final String s) {
        // Throws NullPointerException for a null key before any state changes.
        s.getClass();
        final CacheDownloadTask task = (CacheDownloadTask)DownloadManager.pendingDownloads.remove(s);
        if (task != null) {
            task.cancelled = true;
        }
        PodcastStore.downloadProgress.remove(s);
        PodcastStore.updateEpisode(s, true, new EpisodeCallback(17, (byte)0));
        // Cleanup is queued behind any work already on the executor, so it starts only after
        // earlier queued tasks have ended.
        DownloadManager.executor.execute(new CacheCleanupRunnable(s, 0));
    }
}
