package unnamed;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** What loadState read; settings is null when its file is missing or invalid. */
public final class LoadedState {
    public final JSONObject settings;
    public final List podcasts;
    public final Map episodes;

    public LoadedState(JSONObject settings, List podcasts, Map episodes, JSONObject progress) {
        this.settings = settings;
        this.podcasts = podcasts;
        this.episodes = episodes;
    }
}
