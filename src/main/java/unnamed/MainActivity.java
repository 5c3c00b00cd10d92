package unnamed;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONObject;

/** The start: loads the saved library into the store and enables saving. */
public final class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity keeps the library already in memory, with its unsaved changes.
        if (PodcastStore.loaded) {
            return;
        }
        PodcastStore.dir = getFilesDir();
        LoadedState state = PodcastStore.loadState();
        JSONObject settings = state.settings;
        if (settings != null) {
            PodcastStore.currentId.setValue(settings.isNull("currentId") ? null : settings.optString("currentId"));
            PodcastStore.autoplay.setValue(settings.optBoolean("autoplay", false));
            PodcastStore.darkMode.setValue(settings.optBoolean("dark", true));
            PodcastStore.autoDownload.setValue(settings.optBoolean("autoDownload", true));
            PodcastStore.lastRefresh = settings.optLong("lastRefresh");
        }
        PodcastStore.podcasts.setValue(state.podcasts);
        PodcastStore.episodes.setValue(state.episodes);
        Telemetry.followCurrentEpisode();
        PodcastStore.loaded = true;
    }
}
