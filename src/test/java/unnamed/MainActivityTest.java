/*
 * Checks MainActivity startup against a library saved on disk: podcasts.json, one episode file and
 * settings.json are written into the app files directory, and PodcastStore's static state is reset
 * so the activity loads from scratch. The test then checks the loaded values, applies a position
 * delta, changes a preference and waits for the debounced save to reach settings.json.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startLoadsSavedLibraryAndEnablesSaving() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // dir is set only so episodeFile resolves inside the files directory. It is cleared again
        // below, together with the flags, so startup re-reads from disk instead of reusing state
        // from an earlier test.
        PodcastStore.dir = dir;
        Files.writeString(new File(dir, "podcasts.json").toPath(), "[{\"id\":\"p1\",\"title\":\"T\",\"etag\":\"e\"}]");
        Files.writeString(PodcastStore.episodeFile("p1").toPath(), "[{\"id\":\"p1|g\",\"podcastId\":\"p1\",\"position\":7}]");
        File settings = new File(dir, "settings.json");
        Files.writeString(settings.toPath(), "{\"currentId\":\"p1|g\",\"autoplay\":true,\"dark\":false,\"autoDownload\":false,\"lastRefresh\":5}");
        PodcastStore.dir = null;
        PodcastStore.loaded = PodcastStore.settingsDirty = false;
        Telemetry.player = null;

        Robolectric.buildActivity(MainActivity.class).setup();

        // Fields missing from the JSON come back as defaults: empty author, null values, zero.
        assertEquals(List.of(new Podcast("p1", "T", "", null, 0, "e", null)), PodcastStore.getPodcasts());
        assertEquals(7, ((RegistryEntry) PodcastStore.getEpisodes().get("p1|g")).position);
        assertEquals("p1|g", PodcastStore.getCurrentId());
        assertEquals(true, PodcastStore.autoplay.getValue());
        assertFalse(PodcastStore.isDarkMode());
        assertEquals(false, PodcastStore.autoDownload.getValue());
        assertEquals(5, PodcastStore.lastRefresh);
        // Loading settings must not mark them dirty, or startup would write them straight back.
        assertFalse(PodcastStore.settingsDirty);
        // Adds 1000 to the stored position 7, giving 1007.
        new DeltaAdder(1000, "p1|g").invoke();
        assertEquals(1007, ((RegistryEntry) PodcastStore.getEpisodes().get("p1|g")).position);

        // Only the dark mode preference changes. A second launch must both show it and schedule a
        // save.
        PodcastStore.setPreferences(null, true, null, 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(PodcastStore.isDarkMode());
        // Advancing the looper by 800 ms lets the delayed save be posted. Waiting on an empty task
        // on saveExecutor then happens before the file is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        PodcastStore.saveExecutor.submit(() -> { }).get();
        assertTrue(Files.readString(settings.toPath()).contains("\"dark\":true"));
    }
}
