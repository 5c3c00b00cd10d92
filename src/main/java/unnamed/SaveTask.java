/*
 * Serializes the podcasts, entries and settings passed to the constructor into JSON. Each file is
 * written through PodcastStore.writeAtomically, in the order podcasts.json, the episode files,
 * then settings.json.
 */
package unnamed;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes one batch captured by PodcastStore.savePending: podcasts.json when the list is given,
 * the episode file of each dirty podcast, settings.json when settings are given.
 */
public final class SaveTask implements Runnable {
    private final JSONObject settings;
    private final List podcasts;
    private final Set dirtyIds;
    private final Map entries;

    public SaveTask(JSONObject settings, List podcasts, Set dirtyIds, Map entries, boolean selectionSaved, int kind) {
        this.settings = settings;
        this.podcasts = podcasts;
        this.dirtyIds = dirtyIds;
        this.entries = entries;
    }

    @Override
    public void run() {
        try {
            // A null list leaves podcasts.json untouched, while an empty list writes "[]".
            if (podcasts != null) {
                JSONArray array = new JSONArray();
                for (Object o : podcasts) {
                    Podcast p = (Podcast) o;
                    array.put(new JSONObject().put("id", p.id).put("title", p.title).put("author", p.author)
                            .put("artwork", p.artwork).put("newestSeen", p.newestSeen).put("etag", p.etag)
                            .put("lastModified", p.lastModified));
                }
                PodcastStore.writeAtomically(new File(PodcastStore.dir, "podcasts.json"), array.toString());
            }
            // Each dirty id scans the whole entries map, so its file is rewritten with every entry
            // of that podcast, not just the changed ones. A dirty id with no entries writes "[]".
            // The cost is the number of dirty ids times the number of entries.
            for (Object id : dirtyIds) {
                JSONArray array = new JSONArray();
                for (Object o : entries.values()) {
                    RegistryEntry e = (RegistryEntry) o;
                    if (e.podcastId.equals(id)) {
                        array.put(new JSONObject().put("id", e.id).put("podcastId", e.podcastId).put("title", e.title)
                                .put("pubDate", e.pubDate).put("duration", e.duration).put("mediaUrl", e.mediaUrl)
                                .put("imageUrl", e.imageUrl).put("isNew", e.isNew).put("finished", e.finished)
                                .put("position", e.position).put("downloaded", e.downloaded));
                    }
                }
                PodcastStore.writeAtomically(PodcastStore.episodeFile((String) id), array.toString());
            }
            if (settings != null) {
                PodcastStore.writeAtomically(new File(PodcastStore.dir, "settings.json"), settings.toString());
            }
        } catch (JSONException e) {
            // org.json's put declares JSONException, but run cannot throw checked exceptions, so
            // it is rethrown unchecked. Files written before the failure stay written.
            throw new IllegalStateException(e);
        }
    }
}
