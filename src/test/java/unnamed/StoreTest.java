/*
 * Exercises the static podcast store, whose fields are shared by every test. reset puts those
 * fields back and points the store's dir at a fresh temporary folder before each test. The helpers
 * build registry entries and feeds with predictable ids ("p1|" plus the guid). idle advances the
 * main looper and then waits on saveExecutor, so delayed saves have reached the folder before
 * files() lists it. The tests cover settings and feed saves, merge rules, lookups, per-podcast
 * episode files, loading cleanup and position skipping.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.PodcastStore.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import kotlin.Unit;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The store's state is static, so each value a test reads or changes is reset here, or it
     * would leak between tests; loaded is set true because saves are held back until loading has
     * finished (see loadCleansUpAndSaveWaitsForLoaded).
     */
    @Before
    public void reset() throws Exception {
        dir = tmp.newFolder();
        loaded = true;
        podcasts.setValue(List.of(new Podcast("p1", "Old", "A", null, 1000, null, null)));
        episodes.setValue(Map.of());
        currentId.setValue(null);
        autoplay.setValue(false);
        darkMode.setValue(true);
        autoDownload.setValue(true);
        lastRefresh = 0;
        settingsDirty = podcastsDirty = false;
        dirtyEpisodeIds.clear();
        Telemetry.player = null;
        Telemetry.positionState.set(0);
    }

    /**
     * Runs the main-looper tasks that fall due within ms, then blocks on a no-op sent to
     * saveExecutor after them, so the file writes those tasks handed over are seen by the
     * assertions that follow.
     */
    static void idle(long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        saveExecutor.submit(() -> { }).get();
    }

    static Set<String> files() {
        return new HashSet<>(Arrays.asList(dir.list()));
    }

    static String read(String name) throws Exception {
        return Files.readString(new File(dir, name).toPath());
    }

    static void write(String name, String text) throws Exception {
        Files.writeString(new File(dir, name).toPath(), text);
    }

    /**
     * Builds an entry of podcast p1 with id "p1|" plus guid, guid as title, duration 60 (a 60000
     * ms cap in skipWithinEpisode), url "u" plus guid and no image.
     */
    static RegistryEntry e(String guid, long pubDate, boolean isNew, boolean finished, long position, boolean downloaded) {
        return new RegistryEntry("p1|" + guid, "p1", guid, pubDate, 60, "u" + guid, null, isNew, finished, position, downloaded);
    }

    /**
     * A LinkedHashMap keeps the given order, which the key-order check in mergeRules relies on.
     */
    static void put(RegistryEntry... entries) {
        Map<String, RegistryEntry> map = new LinkedHashMap<>();
        for (RegistryEntry entry : entries) {
            map.put(entry.id, entry);
        }
        episodes.setValue(map);
    }

    static RegistryEntry get(String id) {
        return (RegistryEntry) getEpisodes().get(id);
    }

    static FeedData feed(Episode... items) {
        FeedData feed = new FeedData();
        feed.title = "New";
        feed.author = "A";
        feed.items = new ArrayList<>(Arrays.asList(items));
        return feed;
    }

    static Episode ep(String guid, long pubDate, int duration) {
        return new Episode(guid, "E" + guid, pubDate, duration, "u" + guid, "i" + guid);
    }

    /**
     * The two preference calls, 500 ms of idling and setCurrentId still leave the folder empty;
     * the file appears only after 300 ms more, so a change within the wait pushes the single save
     * back. Setting the same currentId again marks nothing dirty.
     */
    @Test
    public void settingsSaveOnceAfterLastChange() throws Exception {
        setPreferences(true, null, false, 0);
        setPreferences(false, false, true, 7);
        idle(500);
        setCurrentId("p1|g");
        idle(500);
        assertEquals(Set.of(), files());
        idle(300);
        assertEquals(Set.of("settings.json"), files());
        assertEquals("{\"currentId\":\"p1|g\",\"autoplay\":true,\"dark\":true,\"autoDownload\":false,\"lastRefresh\":0}", read("settings.json"));
        setCurrentId("p1|g");
        assertFalse(settingsDirty);
        setSyncing(true);
        assertTrue(isSyncing());
    }

    @Test
    public void feedUpdateMergesSavesAndReloads() throws Exception {
        // "gone" is absent from the feed and is neither new, downloaded nor current, so the merge
        // drops it; g1 comes in as new with the feed's title, image and pubDate. The podcast takes
        // the feed title, the latest pubDate (2000) and the etag e1.
        put(e("gone", 500, false, false, 0, false));
        applyPodcastUpdate("p1", feed(ep("g1", 2000, 60)), "e1", null);
        assertEquals(Map.of("p1|g1", new RegistryEntry("p1|g1", "p1", "Eg1", 2000, 60, "ug1", "ig1", true, false, 0, false)), getEpisodes());
        assertEquals(List.of(new Podcast("p1", "New", "A", null, 2000, "e1", null)), getPodcasts());
        idle(800);
        assertEquals(Set.of("podcasts.json", episodeFile("p1").getName()), files());
        LoadedState state = loadState();
        assertEquals(List.of(getPodcasts(), getEpisodes()), List.of(state.podcasts, state.episodes));

        // The same feed and etag again change nothing, and an unknown podcast id is ignored, so
        // nothing is marked dirty and no entry is added.
        applyPodcastUpdate("p1", feed(ep("g1", 2000, 60)), "e1", null);
        applyPodcastUpdate("zz", feed(ep("g2", 3000, 60)), "e2", null);
        assertFalse(podcastsDirty || !dirtyEpisodeIds.isEmpty());
        assertEquals(Set.of("p1|g1"), getEpisodes().keySet());
    }

    @Test
    public void mergeRules() {
        // With the cutoff 2000, "known" keeps its finished flag, its position 5000 and its
        // duration 60 despite the feed's 0. Entries missing from the feed survive only when new,
        // downloaded or current, and they stay in front; "old" is dropped. Of the added items,
        // late (3000) and undated (pubDate 0) are new, while early (1000) is not.
        currentId.setValue("p1|cur");
        put(e("known", 100, false, true, 5000, false), e("new", 1, true, false, 0, false), e("dl", 1, false, false, 0, true),
                e("cur", 1, false, false, 0, false), e("old", 1, false, false, 0, false));
        mergeEpisodes("p1", feed(ep("known", 100, 0), ep("late", 3000, 9), ep("early", 1000, 9), ep("undated", 0, 9)), false, 2000);
        assertEquals(new RegistryEntry("p1|known", "p1", "Eknown", 100, 60, "uknown", "iknown", false, true, 5000, false), get("p1|known"));
        assertEquals(List.of("p1|known", "p1|new", "p1|dl", "p1|cur"), new ArrayList<>(getEpisodes().keySet()).subList(0, 4));
        assertNull(get("p1|old"));
        assertTrue(get("p1|late").isNew && get("p1|undated").isNew);
        assertFalse(get("p1|early").isNew);
        // With the third argument true and a cutoff of 0, only a, the first feed item, comes out
        // new, although b is dated later.
        mergeEpisodes("p1", feed(ep("a", 1, 9), ep("b", 2, 9)), true, 0);
        assertTrue(get("p1|a").isNew);
        assertFalse(get("p1|b").isNew);
    }

    @Test
    public void lookUps() {
        // Normalized lookup ignores the scheme, letter case in the host, surrounding spaces and a
        // trailing slash.
        Podcast a = new Podcast("http://Feed.example/a/", "A", "", null, 0, null, null), b = new Podcast("p2", "B", "", null, 0, null, null);
        podcasts.setValue(List.of(a, b));
        assertSame(b, findPodcast("p2"));
        assertSame(a, findPodcastNormalized(" https://feed.example/a"));
        assertNull(findPodcastNormalized("feed.example/b"));
        // getEpisodesFor gives the named episode plus the new ones, newest pubDate first: B 300, C
        // 200, A 100. D is neither new nor named, so it is left out.
        put(e("A", 100, true, false, 0, false), e("B", 300, false, false, 0, false), e("C", 200, true, false, 0, false), e("D", 400, false, false, 0, false));
        assertEquals(List.of(get("p1|B"), get("p1|C"), get("p1|A")), getEpisodesFor("p1|B"));
    }

    @Test
    public void changesSaveOnlyTheirPodcast() throws Exception {
        RegistryEntry other = new RegistryEntry("p2|c", "p2", "c", 0, 0, "u", null, false, false, 0, true);
        put(e("a", 1, false, false, 0, true), e("b", 1, false, false, 0, false), other);
        Converter seven = x -> RegistryEntry.copy((RegistryEntry) x, null, 0, null, null, false, false, 7, false, 1535);
        // The unknown id p1|zz changes nothing, and the entry of podcast p2 stays the same
        // instance. After the wait, only p1's episode file is written, and it holds position 7.
        updateEpisode("p1|b", false, seven);
        updateEpisode("p1|zz", true, seven);
        updateEpisode("p1|b", true, seven);
        assertEquals(7, get("p1|b").position);
        assertTrue(dirtyEpisodeIds.isEmpty());
        clearNewFlags(Set.of("p1|a"));
        assertFalse(get("p1|a").downloaded);
        assertSame(other, get("p2|c"));
        idle(800);
        assertEquals(Set.of(episodeFile("p1").getName()), files());
        assertTrue(read(episodeFile("p1").getName()).contains("\"position\":7"));
    }

    @Test
    public void loadCleansUpAndSaveWaitsForLoaded() throws Exception {
        // p1 has no episode file and loads with a null etag, while p2 keeps "y"; missing fields
        // default to "" and 0. The file of the unlisted podcast p3 and the .tmp leftover are
        // deleted during loading.
        write("podcasts.json", "[{\"id\":\"p1\",\"title\":\"T\",\"etag\":\"x\"},{\"id\":\"p2\",\"etag\":\"y\"}]");
        write(episodeFile("p2").getName(), "[{\"id\":\"p2|g\",\"podcastId\":\"p2\"}]");
        write("avsnitt-aaa.json", "[{\"id\":\"p3|g\",\"podcastId\":\"p3\"}]");
        write("x.json.tmp", "{");
        LoadedState state = loadState();
        assertEquals(List.of(new Podcast("p1", "T", "", null, 0, null, null), new Podcast("p2", "", "", null, 0, "y", null)), state.podcasts);
        assertEquals(Set.of("p2|g"), state.episodes.keySet());
        assertEquals(Set.of("podcasts.json", episodeFile("p2").getName()), files());

        // While loaded is false, even 800 ms of idling writes no settings file; savePending writes
        // it once loading has finished.
        loaded = false;
        setPreferences(true, null, null, 0);
        idle(800);
        assertFalse(new File(dir, "settings.json").exists());
        loaded = true;
        savePending();
        idle(0);
        assertTrue(read("settings.json").contains("\"autoplay\":true"));
    }

    @Test
    public void skipWithinEpisode() {
        // Positions are in ms and capped at the 60 s duration: a goes 10000 → 40000 → 60000 (not
        // 140000). f was finished, so it restarts from 0 and ends at 30000, no longer finished.
        put(e("a", 1, false, false, 10000, false), e("f", 1, false, true, 9000, false), e("c", 1, false, false, 1000, false));
        assertSame(Unit.INSTANCE, new DeltaAdder(30000, "p1|a").invoke());
        assertEquals(40000, get("p1|a").position);
        new DeltaAdder(30000, "p1|f").invoke();
        assertEquals(e("f", 1, false, false, 30000, false), get("p1|f"));
        new DeltaAdder(100000, "p1|a").invoke();
        assertEquals(60000, get("p1|a").position);
        // With no player set, the current episode uses its stored position: 60000 − 30000 = 30000.
        setCurrentId("p1|a");
        new DeltaAdder(-30000, "p1|a").invoke();
        assertEquals(30000, get("p1|a").position);
        setCurrentId("p1|c");
        new DeltaAdder(30000, "p1|c").invoke();
        assertEquals(31000, get("p1|c").position);
        // Once a player is set, the current episode starts from the player's 5000 rather than the
        // stored 31000. 5000 − 10000 is clamped to 0, and the player is seeked there too.
        StandInPlayer player = new StandInPlayer();
        player.position = 5000;
        Telemetry.player = player;
        new DeltaAdder(-10000, "p1|c").invoke();
        assertEquals(0, get("p1|c").position);
        assertEquals(0, player.position);
        // dirtyEpisodeIds holds podcast ids ("p1"), not episode ids.
        new DeltaAdder(1, "p1|zz").invoke();
        assertEquals(Set.of("p1"), dirtyEpisodeIds);
    }
}
