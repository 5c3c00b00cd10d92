/*
 * Acts as a manual launcher rather than a check: it copies every plain file from the given folder
 * into the Robolectric app's files directory, starts MainActivity so it loads them, and prints
 * what PodcastStore ended up holding.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app on the files of -Dapp.files=FOLDER and prints what it loaded (README: "Start the app"). */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        File from = new File(System.getProperty("app.files", "."));
        File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        File[] files = from.listFiles(File::isFile);
        // listFiles returns null for a missing folder or one that is not a directory, so both that
        // case and an empty folder stop here with the absolute path in the message.
        assertTrue("no files in " + from.getAbsolutePath(), files != null && files.length > 0);
        for (File file : files) {
            // REPLACE_EXISTING lets files left in the sandbox from an earlier run be overwritten.
            Files.copy(file.toPath(), new File(filesDir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The copy has to happen before setup, because the activity's startup is what reads the
        // files.
        Robolectric.buildActivity(MainActivity.class).setup();
        for (Object podcast : PodcastStore.getPodcasts()) {
            System.out.println("podcast: " + ((Podcast) podcast).title);
        }
        Map<?, ?> episodes = PodcastStore.getEpisodes();
        System.out.println("episodes: " + episodes.size());
        System.out.println("currentId: " + PodcastStore.getCurrentId() + ", autoplay: " + PodcastStore.autoplay.getValue()
                + ", dark: " + PodcastStore.isDarkMode() + ", autoDownload: " + PodcastStore.autoDownload.getValue()
                + ", lastRefresh: " + PodcastStore.lastRefresh + ", loaded: " + PodcastStore.loaded);
    }
}
