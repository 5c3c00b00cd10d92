/*
 * Tests the podcast feed layer: HTTP fetching with conditional-request validators, RSS channel and
 * item parsing, episode ordering and capping, directory search results, and duration and date
 * labels. Small helpers wrap channel fragments in an rss document, build items from a guid, date
 * and duration, and flatten parsed episodes into "guid pubDate duration" strings, so a whole
 * ordering can be checked in one assertion. The network tests use either a local PodcastServer
 * that serves a temporary directory or a listening socket that never answers.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static unnamed.PodcastFeedParser.*;
import static unnamed.TimeFormats.*;

import com.sun.net.httpserver.Headers;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.time.Instant;
import java.util.*;
import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Wraps the fragment in rss and channel elements so each test writes only the channel
     * contents, and encodes it as UTF-8 because parseFeed reads a byte stream.
     */
    static FeedData parse(String channel) throws Exception {
        return parseFeed(new ByteArrayInputStream(("<rss><channel>" + channel + "</channel></rss>").getBytes(UTF_8)));
    }

    static String item(String guid, String date, String duration) {
        return "<item><guid>" + guid + "</guid><pubDate>" + date + "</pubDate><itunes:duration>" + duration
                + "</itunes:duration><enclosure url=\"ex.se/" + guid + ".mp3\"/></item>";
    }

    /**
     * The cast is needed because items is used as a raw list. An undated item without a duration
     * flattens to a row such as "u 0 0".
     */
    static List<String> rows(FeedData feed) {
        List<String> rows = new ArrayList<>();
        for (Object o : feed.items) {
            Episode e = (Episode) o;
            rows.add(e.guid + " " + e.pubDate + " " + e.duration);
        }
        return rows;
    }

    /**
     * Converts an ISO instant to epoch milliseconds, so expected dates can be written readably,
     * e.g. ms("2006-01-02T13:04:05Z").
     */
    static long ms(String iso) {
        return Instant.parse(iso).toEpochMilli();
    }

    @Test
    public void fetchFeedSendsValidatorsAndReads304() throws Exception {
        // The temporary directory serves as the server's document root, and the request below asks
        // for f.xml from it.
        File dir = Files.createTempDirectory("feed").toFile();
        Files.write(new File(dir, "f.xml").toPath(), ("<rss><channel><title>P</title>"
                + item("g1", "", "") + "</channel></rss>").getBytes(UTF_8));
        PodcastServer server = new PodcastServer(dir, 0);
        try {
            String url = server.url("f.xml");
            // The first request has no validators (null ETag, empty Last-Modified), so it must
            // return the full feed together with the server's validators.
            FeedResponse full = fetchFeed(url, null, "");
            assertEquals("P", full.feed.title);
            assertEquals("https://ex.se/g1.mp3", ((Episode) full.feed.items.get(0)).url);
            // Sends only the ETag. A null feed means not modified; the ETag is echoed back and
            // lastModified comes back null.
            FeedResponse byTag = fetchFeed(url, full.etag, null);
            assertEquals(asList(null, full.etag, null), asList(byTag.feed, byTag.etag, byTag.lastModified));
            // Sends only Last-Modified. The empty ETag string is passed back unchanged rather than
            // turned into null.
            FeedResponse byDate = fetchFeed(url, "", full.lastModified);
            assertEquals(asList(null, "", full.lastModified), asList(byDate.feed, byDate.etag, byDate.lastModified));
            List<String> sent = new ArrayList<>();
            // Records the two validator headers of each request in order. The expected list shows
            // that both null and empty validators send no header at all.
            for (Headers h : server.requests) sent.addAll(asList(h.getFirst("If-None-Match"), h.getFirst("If-Modified-Since")));
            assertEquals(asList(null, null, full.etag, null, null, full.lastModified), sent);
            assertTrue(server.requests.get(0).getFirst("Accept").startsWith("application/rss+xml"));
            try {
                // A missing file must raise a FeedException whose message contains the status code
                // 404.
                fetchFeed(server.url("none.xml"), null, null);
                fail();
            } catch (Exception e) {
                assertTrue(e instanceof FeedException && e.getMessage().contains("404"));
            }
        } finally {
            // Stopping in finally means the server does not outlive a failed assertion.
            server.stop();
        }
    }

    @Test
    public void silentServerTimesOut() throws Exception {
        // The timeout is a static field shared by all fetches. It is shortened so the test ends
        // quickly and put back to 20000 in finally.
        UrlUtils.timeoutMs = 300;
        // The socket is bound with a backlog of 1 but accept is never called, so the connection is
        // queued and no response ever comes, which forces the read timeout.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            fetchFeed("http://127.0.0.1:" + silent.getLocalPort() + "/f.xml", null, null);
            fail();
        } catch (Exception e) {
            // Class name and message are compared in one string, so either a wrong exception type
            // or wrong text fails the test.
            assertEquals("FeedException: Flödet svarade inte i tid.", e.getClass().getSimpleName() + ": " + e.getMessage());
        } finally {
            UrlUtils.timeoutMs = 20000;
        }
    }

    @Test
    public void parseFeedReadsChannelAndItems() throws Exception {
        // The title holds escaped HTML tags, and the expected "Min Pod" shows they are stripped
        // after entities are decoded. Artwork comes from the image url element, not its title. The
        // third item has no enclosure and is dropped, which leaves two episodes.
        FeedData feed = parse("<title>Min &lt;b&gt;Pod&lt;/b&gt;</title>"
                + "<itunes:owner><itunes:name>Anna</itunes:name></itunes:owner>"
                + "<image><title>x</title><url>https://ex.se/a.jpg</url></image>"
                + "<item><title>Ep1</title><guid>g1</guid><pubDate>Mon, 02 Jan 2006 15:04:05 +0100</pubDate>"
                + "<itunes:duration>1:02:03</itunes:duration><enclosure url=\"https://ex.se/1.mp3\"/></item>"
                + "<item><pubDate>Tue, 03 Jan 2006 10:00 GMT</pubDate><enclosure url=\" https://ex.se/2.mp3 \"/>"
                + "<itunes:image href=\"https://ex.se/2.jpg\"/></item><item><title>Ingen ljudfil</title></item>");
        assertEquals(asList("Min Pod", "Anna", "https://ex.se/a.jpg"), asList(feed.title, feed.author, feed.artwork));
        assertEquals(2, feed.items.size());
        // Episodes come back newest first, so a is the 3 January item even though it appears
        // second in the feed.
        Episode a = (Episode) feed.items.get(0), b = (Episode) feed.items.get(1);
        // Without a guid, the trimmed enclosure URL becomes the id. A missing title gets a default
        // label and a missing duration becomes 0. The date "10:00 GMT" on 2006-01-03 gives
        // 1136282400000.
        assertEquals(asList("https://ex.se/2.mp3", "Namnlöst avsnitt", 1136282400000L, 0, "https://ex.se/2.mp3", "https://ex.se/2.jpg"),
                asList(a.guid, a.title, a.pubDate, a.duration, a.url, a.imageUrl));
        // The +0100 offset moves 15:04:05 to 14:04:05Z, which is 1136210645000 ms. The duration
        // "1:02:03" gives 3600 + 120 + 3 = 3723 seconds. An item without itunes:image has a null
        // imageUrl.
        assertEquals(asList("g1", "Ep1", 1136210645000L, 3723, "https://ex.se/1.mp3", null),
                asList(b.guid, b.title, b.pubDate, b.duration, b.url, b.imageUrl));
    }

    /**
     * Two-digit years 06 and 99 are read as 2006 and 1999. The offset -0530 turns 15:04:05 into
     * 20:34:05Z, EST turns 15:04 into 20:04Z, and +02:00 turns 15:04:05 into 13:04:05Z. Durations:
     * "90" gives 90, "05:30" gives 330, "1:x:03" gives 3603 (the bad part counts as zero) and "-4"
     * gives 0. "nonsense" and the unknown month "Foo" both give 0.
     */
    @Test
    public void datesAndDurations() throws Exception {
        // newest first, undated last in feed order
        assertEquals(asList("z " + ms("2006-01-02T20:34:05Z") + " 90", "i " + ms("2006-01-02T13:04:05Z") + " 3603",
                "n " + ms("1999-01-02T20:04:00Z") + " 330", "u 0 0", "m 0 0"),
                rows(parse(item("u", "nonsense", "") + item("z", "Mon, 02 Jan 06 15:04:05 -0530", "90")
                + item("n", "2 January 99 15:04 EST", "05:30") + item("i", "2006-01-02T15:04:05+02:00", "1:x:03")
                + item("m", "01 Foo 2006 10:00 GMT", "-4"))));
    }

    @Test
    public void newestFirstCappedAt150() throws Exception {
        // An undated item comes first, then g1 to g160 dated i*1000 seconds after the epoch, so
        // the cap must cut by date and not by feed order.
        StringBuilder items = new StringBuilder(item("undated", "", ""));
        for (int i = 1; i <= 160; i++) items.append(item("g" + i, Instant.ofEpochSecond(i * 1000L).toString(), ""));
        List<String> rows = rows(parse(items.toString()));
        assertEquals(150, rows.size());
        // Rows run g160 down to g11. g1 to g10 and the undated item fall past the 150 cap. g160's
        // date is 160000 s, i.e. 160000000 ms.
        for (int i = 0; i < 150; i++) assertEquals("g" + (160 - i) + " " + (160 - i) * 1000000L + " 0", rows.get(i));
    }

    @Test
    public void channelFallbacksAndNonFeedRoot() throws Exception {
        // With no title, the default name is used. itunes:author wins over the owner name and
        // itunes:image wins over image url. The protocol-relative "//cdn.ex.se" gains an https:
        // prefix.
        FeedData feed = parse("<itunes:author>Bo &amp; Co</itunes:author><itunes:owner><itunes:name>Anna</itunes:name>"
                + "</itunes:owner><image><url>https://ex.se/a.jpg</url></image><itunes:image href=\"//cdn.ex.se/i.jpg\"/>");
        assertEquals(asList("Namnlös podcast", "Bo & Co", "https://cdn.ex.se/i.jpg"), asList(feed.title, feed.author, feed.artwork));
        // The fragment closes the first channel early and opens a second. The defaults show that
        // the second channel's "Two" is ignored; author falls back to an empty string and artwork
        // to null.
        FeedData bare = parse("</channel><channel><title>Two</title>");
        assertEquals(asList("Namnlös podcast", "", null), asList(bare.title, bare.author, bare.artwork));
        try {
            // A document whose root is not a feed is rejected with a fixed message instead of
            // yielding an empty feed.
            parseFeed(new ByteArrayInputStream("<html/>".getBytes(UTF_8)));
            fail();
        } catch (FeedException x) {
            assertEquals("Det här ser inte ut som ett podcastflöde.", x.getMessage());
        }
        try { // cut off mid-feed
            // One complete item followed by an unclosed one makes the whole parse fail; the
            // complete item is not returned.
            parseFeed(new ByteArrayInputStream(("<rss><channel>" + item("g1", "", "") + "<item><title>").getBytes(UTF_8)));
            fail();
        } catch (FeedException x) {
            assertEquals("Flödet kunde inte hämtas helt.", x.getMessage());
        }
    }

    @Test
    public void parseEntriesReadsDirectoryResults() throws Exception {
        // The array holds a full entry, an entry without url, a bare string, and an entry with
        // only url and a time of 0.
        JSONArray array = new JSONArray("[{\"url\":\"https://ex.se/feed.xml\",\"title\":\"Pod A\",\"author\":\"\",\"owner\":\"Bo\","
                + "\"artwork\":null,\"image\":\"https://ex.se/a.jpg\",\"time\":1700000000},"
                + "{\"title\":\"no id\"},\"x\",{\"url\":\"u2\",\"time\":0}]");
        // The key lists are fallbacks, tried in order: the author is empty so owner "Bo" is used,
        // and artwork is null so image is used.
        List results = parseEntries(array, "url", asList("title"), asList("author", "owner"),
                asList("artwork", "image"), "time");
        // Only object entries that carry the id key become results; the string and the id-less
        // object are skipped.
        assertEquals(2, results.size());
        SearchResult a = (SearchResult) results.get(0), b = (SearchResult) results.get(1);
        assertEquals(asList("https://ex.se/feed.xml", "Pod A", "Bo", "https://ex.se/a.jpg", 1700000000L),
                asList(a.id, a.title, a.author, a.imageUrl, a.timestamp));
        // Missing text fields become "", a missing image stays null, and a time of 0 becomes a
        // null timestamp.
        assertEquals(asList("u2", "", "", null, null), asList(b.id, b.title, b.author, b.imageUrl, b.timestamp));
    }

    @Test
    public void durationAndDateLabels() {
        // formatDuration takes milliseconds: 3723000 gives "1:02:03", 65000 gives "1:05" and a
        // negative value clamps to "0:00". formatMinutes shows "1 min" even for 29, while 0 gives
        // an empty label.
        assertEquals(asList("1:02:03", "1:05", "0:00", "2 min", "1 min", ""), asList(formatDuration(3723000),
                formatDuration(65000), formatDuration(-5), formatMinutes(90), formatMinutes(29), formatMinutes(0)));
        TimeZone zone = TimeZone.getDefault();
        // Forcing UTC fixes day boundaries and the absolute timestamp below. The previous default
        // is restored in finally because it is JVM-wide.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Calendar c = Calendar.getInstance();
            assertEquals("I dag", formatRelativeDate(c.getTimeInMillis()));
            c.add(Calendar.DAY_OF_MONTH, -1);
            assertEquals("Igår", formatRelativeDate(c.getTimeInMillis()));
            c = Calendar.getInstance();
            // Day 15 of a month six months away, in the current year, is expected as "15" plus the
            // month name with no year.
            int month = (c.get(Calendar.MONTH) + 6) % 12;
            c.set(c.get(Calendar.YEAR), month, 15);
            assertEquals("15 " + TimeFormats.monthNames.get(month), formatRelativeDate(c.getTimeInMillis()));
            // 1583409600000 is 2020-03-05T12:00Z, and a date from another year includes the year.
            assertEquals("5 mars 2020", formatRelativeDate(1583409600000L));
            // Epoch 0, which the parser stores for unparseable dates, gets a fixed unknown-date
            // label instead of a 1970 date.
            assertEquals("Okänt datum", formatRelativeDate(0));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
