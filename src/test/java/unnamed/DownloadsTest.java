/*
 * Robolectric tests for episode downloads, the HTTP source configuration, a loader that takes
 * bytes or a URI, cache keys and a resettable buffered stream. Files are served by a local
 * PodcastServer rooted in a temporary folder, and PodcastStore writes to another one. setUp clears
 * the static pending-download table and dirty ids and installs one episode entry under KEY.
 * Download work runs on DownloadManager.executor, and its results are seen through the main
 * looper, so drain waits for a no-op executor task and then runs the looper's pending messages
 * before anything is asserted.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * The pending-download table, the progress table and the cache file are all keyed by this
     * string, and entry() reads the episode back by it.
     */
    static final String KEY = "p1|g1";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    PodcastServer server;
    final List<Object> results = new ArrayList<>();
    /**
     * Records each completion value passed to convert: each finished download adds true and each
     * failed one adds false.
     */
    final EpisodeCallback cb = new EpisodeCallback(18, (byte) 0) {
        @Override public Object convert(Object done) { results.add(done); return null; }
    };

    @Before public void setUp() throws IOException {
        // Each test gets a fresh store folder and server; the static tables are cleared because
        // they outlive a single test.
        PodcastStore.dir = tmp.newFolder("store");
        server = new PodcastServer(tmp.newFolder("www"), 0);
        DownloadManager.pendingDownloads.clear();
        PodcastStore.dirtyEpisodeIds.clear();
        setEntry(server.url("a.mp3"));
    }

    @After public void tearDown() { server.stop(); }

    /**
     * Replaces the episode map with a single entry for KEY, with id p1 and the given URL.
     */
    static void setEntry(String url) {
        Map<String, RegistryEntry> map = new LinkedHashMap<>();
        map.put(KEY, new RegistryEntry(KEY, "p1", "E1", 0L, 0, url, null, false, false, 0L, false));
        PodcastStore.episodes.setValue(map);
    }

    static RegistryEntry entry() { return (RegistryEntry) PodcastStore.getEpisodes().get(KEY); }

    static void drain() throws Exception {
        DownloadManager.executor.submit(() -> { }).get();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Writes size random bytes, seeded by size so the same size always gives the same bytes, under
     * name in the server root, and returns them for comparison.
     */
    byte[] serve(String name, int size) throws IOException {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        Files.write(new File(tmp.getRoot(), "www/" + name).toPath(), data);
        return data;
    }

    @Test public void downloadsEpisodeThenRemovesIt() throws Exception {
        byte[] data = serve("a.mp3", 300000);
        // preCache queues the download and sets its progress to 0 before any executor work runs.
        DownloadManager.preCache(KEY, cb, 0);
        assertEquals(0.0f, PodcastStore.downloadProgress.get(KEY), 0f);
        assertTrue(DownloadManager.pendingDownloads.containsKey(KEY));
        drain();
        assertEquals(1, server.requests.size());
        // The request carries the User-Agent that UrlUtils.request sets.
        assertEquals("Podfish/1.0", server.requests.get(0).getFirst("User-Agent"));
        File file = DownloadManager.getCache().file(KEY);
        assertEquals("media", file.getParentFile().getName());
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        assertFalse(DownloadManager.pendingDownloads.containsKey(KEY));
        assertFalse(PodcastStore.downloadProgress.containsKey(KEY));
        assertTrue(entry().downloaded);
        assertTrue(PodcastStore.dirtyEpisodeIds.contains("p1"));
        assertEquals(List.of(true), results);

        // Calling preCache again for a downloaded episode queues nothing.
        DownloadManager.preCache(KEY, cb, 0);
        assertFalse(DownloadManager.pendingDownloads.containsKey(KEY));

        PodcastStore.dirtyEpisodeIds.clear();
        // remove clears downloaded and marks p1 dirty at once, but the file is deleted only once
        // the executor runs, and no new request is made.
        DownloadManager.remove(KEY);
        assertFalse(entry().downloaded);
        assertTrue(PodcastStore.dirtyEpisodeIds.contains("p1"));
        drain();
        assertFalse(file.exists());
        assertEquals(1, server.requests.size());
    }

    @Test public void removeCancelsQueuedOrRunningDownload() throws Exception {
        serve("a.mp3", 1000);
        CountDownLatch gate = new CountDownLatch(1);
        // Keeps the executor busy with a task blocked on gate, so the download cannot start before
        // remove cancels it.
        DownloadManager.executor.execute(() -> { try { gate.await(); } catch (InterruptedException e) { } });
        DownloadManager.preCache(KEY, cb, 0);
        DownloadManager.remove(KEY);
        assertFalse(DownloadManager.pendingDownloads.containsKey(KEY));
        assertFalse(PodcastStore.downloadProgress.containsKey(KEY));
        // Cancelling a queued download leaves the dirty ids untouched, unlike removing a finished
        // one.
        assertTrue(PodcastStore.dirtyEpisodeIds.isEmpty());
        gate.countDown();
        drain();
        // Once the gate opens, the cancelled task makes no request and reports no result.
        assertTrue(server.requests.isEmpty());
        assertTrue(results.isEmpty());
        assertFalse(DownloadManager.getCache().file(KEY).exists());

        // Removed after its first progress report, a running download stops at its next read.
        CountDownLatch go = new CountDownLatch(1);
        // Promises 200000 bytes but sends only 100000, then holds the rest until go opens, so the
        // download is mid-stream when remove runs.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", x -> {
            x.sendResponseHeaders(200, 200000);
            x.getResponseBody().write(new byte[100000]);
            x.getResponseBody().flush();
            try { go.await(); x.getResponseBody().write(new byte[100000]); } catch (Exception e) { }
            x.close();
        });
        slow.start();
        setEntry("http://127.0.0.1:" + slow.getAddress().getPort() + "/s.mp3");
        DownloadManager.preCache(KEY, cb, 0);
        // Runs the main looper until the first progress value above 0 arrives.
        while (PodcastStore.downloadProgress.get(KEY) == 0f) { Thread.sleep(1); shadowOf(getMainLooper()).idle(); }
        // The existence check is queued on the executor behind the running download, so false
        // shows that the stopped download left no file.
        Future<Boolean> keptAfterRead = DownloadManager.executor.submit(() -> DownloadManager.getCache().file(KEY).exists());
        DownloadManager.remove(KEY);
        go.countDown();
        assertFalse(keptAfterRead.get());
        drain();
        slow.stop(0);
        assertTrue(results.isEmpty());
        assertFalse(DownloadManager.pendingDownloads.containsKey(KEY) || PodcastStore.downloadProgress.containsKey(KEY));
        assertFalse(DownloadManager.getCache().file(KEY).exists());
    }

    @Test public void failedDownloadsKeepNothing() throws Exception {
        try (RandomAccessFile big = new RandomAccessFile(new File(tmp.getRoot(), "www/a.mp3"), "rw")) {
            // 524288001 bytes is one byte more than 500 × 1048576.
            big.setLength(524288001L);
        }
        DownloadManager.preCache(KEY, cb, 0);
        drain();
        setEntry(server.url("missing.mp3"));
        DownloadManager.preCache(KEY, cb, 0);
        drain();
        // Three failing attempts make three requests, but results holds only two falses, because
        // the third call passes a null callback.
        DownloadManager.preCache(KEY, null, 4);
        drain();
        assertEquals(List.of(false, false), results);
        assertEquals(3, server.requests.size());
        assertFalse(entry().downloaded);
        assertTrue(DownloadManager.pendingDownloads.isEmpty());
        assertFalse(PodcastStore.downloadProgress.containsKey(KEY));
        File file = DownloadManager.getCache().file(KEY);
        assertFalse(file.exists());
        // No partial .part file is left behind either.
        assertFalse(new File(file.getPath() + ".part").exists());
    }

    @Test public void httpSourceFactoryDefaults() throws Exception {
        byte[] data = serve("b.mp3", 5000);
        // With 0, both nextChunk and lacingOffset come out as 8000.
        OggPageReader config = new OggPageReader(0);
        assertEquals(8000, config.nextChunk);
        assertEquals(8000, config.lacingOffset);
        UpstreamSource source = config.createSource();
        SourceRequest request = new SourceRequest(Uri.parse(server.url("b.mp3")), 0L, 1, null, Map.of(), 0L, -1L, null, 0);
        // open returns the full 5000-byte length, and reads end with -1, as UpstreamSource
        // requires.
        assertEquals(5000, source.open(request));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = source.read(buffer, 0, buffer.length)) != -1; ) out.write(buffer, 0, n);
        source.close();
        assertArrayEquals(data, out.toByteArray());
        // This source does not send the User-Agent that UrlUtils.request sets.
        assertNotEquals("Podfish/1.0", server.requests.get(0).getFirst("User-Agent"));
        SourceRequest missing = new SourceRequest(Uri.parse(server.url("x")), 0L, 1, null, Map.of(), 0L, -1L, null, 0);
        // A missing path fails at open with an IOException.
        assertThrows(IOException.class, () -> config.createSource().open(missing));
    }

    @Test public void loaderPrefersBytesThenUri() {
        List<Object> calls = new ArrayList<>();
        BytesOrUriLoader loader = new BytesOrUriLoader() {
            public Future fromUri(Uri uri) { calls.add(uri.toString()); return null; }
            public Future fromBytes(byte[] bytes) { calls.add(bytes.length); return null; }
        };
        Uri uri = Uri.parse("http://x/a.png");
        // load uses the byte array when there is one and the URI otherwise, and returns null with
        // neither; calls therefore logs 2 for the two bytes, then the URI string.
        loader.load(new DataSpec(new byte[] {1, 2}, uri));
        loader.load(new DataSpec(null, uri));
        assertNull(loader.load(new DataSpec(null, null)));
        assertEquals(List.of(2, "http://x/a.png"), calls);
    }

    @Test public void cacheKeyRulesAndEquality() {
        TrackFormat f = new TrackFormat();
        TrackFormat g = new TrackFormat();
        // Three inputs are rejected: the same format in both slots with 1 and 2, an empty name
        // with the same format twice, and a null first format.
        assertThrows(IllegalArgumentException.class, () -> new CacheKey("dec", f, f, 1, 2));
        assertThrows(IllegalArgumentException.class, () -> new CacheKey("", f, f, 0, 0));
        assertThrows(NullPointerException.class, () -> new CacheKey("dec", null, f, 0, 0));
        CacheKey a = new CacheKey("dec", f, g, 1, 0);
        assertEquals(a, new CacheKey("dec", f, g, 1, 0));
        // hashCode starts at 17 and, multiplying by 31 each time, folds in the first int, the
        // second int, the name and then the two formats.
        assertEquals(((((17 * 31 + 1) * 31 + 0) * 31 + "dec".hashCode()) * 31 + f.hashCode()) * 31 + g.hashCode(), a.hashCode());
        // Swapping the ints, changing the name or swapping the formats each breaks equality, and
        // formats are compared by identity.
        assertNotEquals(a, new CacheKey("dec", f, g, 0, 1));
        assertNotEquals(a, new CacheKey("dec2", f, g, 1, 0));
        assertNotEquals(a, new CacheKey("dec", g, f, 1, 0));
    }

    @Test public void resettableStreamClosesAndResets() throws IOException {
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        ByteArrayOutputStream second = new ByteArrayOutputStream();
        ResettableBufferedStream stream = new ResettableBufferedStream(first, 16);
        // reset is refused before the first close. After a close, it points the stream at a new
        // target, so later writes go there.
        assertThrows(IllegalStateException.class, () -> stream.reset(second));
        stream.write("ab".getBytes());
        stream.close();
        assertEquals("ab", first.toString());
        stream.reset(second);
        stream.write('c');
        stream.close();
        assertEquals("c", second.toString());
        IOException flushError = new IOException("flush");
        // When both the flush and the close of the target throw, close rethrows the flush error
        // and still marks the stream closed.
        stream.reset(new OutputStream() {
            public void write(int b) throws IOException { throw flushError; }
            public void close() throws IOException { throw new IOException("close"); }
        });
        stream.write('d');
        try {
            stream.close();
            fail();
        } catch (Exception e) {
            assertSame(flushError, e);
        }
        assertTrue(stream.closed);
    }
}
