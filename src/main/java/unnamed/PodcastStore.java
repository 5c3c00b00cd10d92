/*
 * Holds app-wide podcast state as Compose snapshot states: the podcast list, the episode entries
 * keyed by entry id, the current entry and the settings flags. It also persists that state as JSON
 * files in dir. Mutators never edit a list or map in place; they build a replacement and then call
 * requestSave. requestSave marks the settings, the podcast list or one podcast's episode file
 * dirty and re-posts saveRunnable 800 ms later on the main looper. savePending snapshots the dirty
 * parts, clears the flags and queues a SaveTask on a single-thread executor. loadState must run
 * after dir is set; it reads podcasts.json, the avsnitt-*.json episode files, settings.json and
 * progress.json.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PodcastStore {
    /**
     * Compose snapshot states, so UI that reads them recomposes when they change. Under
     * structuralEqualityPolicy, setting an equal value does not count as a change.
     */
    public static final MutableState<Object> isLoading;
    public static final MutableState<Object> isRefreshing;
    public static final MutableState<Object> podcasts;
    public static final MutableState<Object> episodes;
    public static final MutableState<Object> currentId;
    public static final MutableState<Object> autoplay;
    public static final MutableState<Object> darkMode;
    public static final MutableState<Object> autoDownload;
    public static final MutableState<Object> isSyncing;
    /**
     * Written into settings.json by savePending.
     */
    public static long lastRefresh;
    /**
     * Must be assigned before loadState, readJsonObject or episodeFile runs. Each of them throws
     * UninitializedPropertyAccessException while it is null.
     */
    public static File dir;
    /** Download progress (0..1) per entry id; written from the download thread. */
    public static final ConcurrentHashMap<String, Float> downloadProgress;
    /**
     * savePending writes nothing until this is true.
     */
    public static boolean loaded;
    /**
     * Set by scheduleSave and cleared by savePending when it queues a save.
     */
    public static boolean settingsDirty;
    public static boolean podcastsDirty;
    /**
     * Runs on one background thread, so SaveTasks run one after another in the order they were
     * submitted.
     */
    public static final ExecutorService saveExecutor;
    public static final Handler handler;
    /**
     * Holds podcast ids, not entry ids: the podcasts whose episode data is part of the next save.
     */
    public static final HashSet dirtyEpisodeIds;
    /**
     * An entry id. savePending passes it on and clears it only once that entry's podcast is among
     * the saved ones.
     */
    public static String pendingSelectId;
    public static final TaskRunnable saveRunnable;

    static {
        // Starts with loading, refreshing, autoplay and syncing false, dark mode and auto-download
        // true, no podcasts, no entries and no current id.
        Boolean bool = Boolean.FALSE;
        isLoading = SnapshotStateKt.mutableStateOf(bool, SnapshotStateKt.structuralEqualityPolicy());
        isRefreshing = SnapshotStateKt.mutableStateOf(bool, SnapshotStateKt.structuralEqualityPolicy());
        podcasts = SnapshotStateKt.mutableStateOf(Collections.emptyList(), SnapshotStateKt.structuralEqualityPolicy());
        episodes = SnapshotStateKt.mutableStateOf(Collections.emptyMap(), SnapshotStateKt.structuralEqualityPolicy());
        currentId = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        autoplay = SnapshotStateKt.mutableStateOf(bool, SnapshotStateKt.structuralEqualityPolicy());
        Boolean bool2 = Boolean.TRUE;
        darkMode = SnapshotStateKt.mutableStateOf(bool2, SnapshotStateKt.structuralEqualityPolicy());
        autoDownload = SnapshotStateKt.mutableStateOf(bool2, SnapshotStateKt.structuralEqualityPolicy());
        isSyncing = SnapshotStateKt.mutableStateOf(bool, SnapshotStateKt.structuralEqualityPolicy());
        downloadProgress = new ConcurrentHashMap<>();
        saveExecutor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());
        dirtyEpisodeIds = new HashSet();
        saveRunnable = new TaskRunnable(2);
    }

    public static void setSyncing(boolean syncing) {
        isSyncing.setValue(syncing);
    }

    /**
     * A set mask bit discards the matching argument: bit 1 autoplay, bit 2 dark, bit 4
     * autoDownload. A null value leaves its state unchanged. For example, mask 6 with all three
     * values given updates only autoplay.
     */
    public static void setPreferences(Boolean autoplayValue, Boolean darkValue, Boolean autoDownloadValue, int mask) {
        if ((mask & 1) != 0) {
            autoplayValue = null;
        }
        if ((mask & 2) != 0) {
            darkValue = null;
        }
        if ((mask & 4) != 0) {
            autoDownloadValue = null;
        }
        if (autoplayValue != null) {
            autoplay.setValue(autoplayValue);
        }
        if (darkValue != null) {
            darkMode.setValue(darkValue);
        }
        if (autoDownloadValue != null) {
            autoDownload.setValue(autoDownloadValue);
        }
        // With mask 6, only the settings are marked dirty: bit 2 skips the podcast list and bit 4
        // drops the id.
        requestSave(null, 6);
    }

    public static void setCurrentId(String id) {
        // If the id is unchanged, the method returns here, so there is no telemetry call and no
        // save.
        if (Intrinsics.areEqual(currentId.getValue(), id)) {
            return;
        }
        currentId.setValue(id);
        Telemetry.followCurrentEpisode();
        requestSave(null, 6);
    }

    /**
     * Does nothing if no podcast has podcastId. Otherwise it merges the feed items into the
     * episode map and then rebuilds the podcast record. The record takes the feed's title, author,
     * etag and lastModified, and the feed's artwork or the old artwork when the feed has none.
     */
    public static void applyPodcastUpdate(String podcastId, FeedData feed, String etag, String lastModified) {
        Object obj;
        Iterator it = getPodcasts().iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            } else {
                obj = it.next();
                if (((Podcast) obj).id.equals(podcastId)) {
                    break;
                }
            }
        }
        Podcast podcast = (Podcast) obj;
        if (podcast != null) {
            long newestSeen = podcast.newestSeen;
            // Merging uses the stored newestSeen, before it is raised below, so items are judged
            // new against the value from the previous update.
            mergeEpisodes(podcastId, feed, false, clampToNow(newestSeen));
            String title = (String) feed.title;
            String author = (String) feed.author;
            String artwork = (String) feed.artwork;
            if (artwork == null) {
                artwork = podcast.artwork;
            }
            Episode episode = (Episode) CollectionsKt.firstOrNull((ArrayList) feed.items);
            // newestSeen becomes the larger of the old value and the first item's pubDate (0 for
            // an empty feed), capped at the current time. For example, old 1000, item 5000 and now
            // 3000 give 3000.
            Podcast updated = Podcast.copy(podcast, title, author, artwork, clampToNow(newestSeen, episode != null ? episode.pubDate : 0L), etag, lastModified, 1);
            // An unchanged record means no list replacement and no save.
            if (updated.equals(podcast)) {
                return;
            }
            Iterable iterable = getPodcasts();
            // The list is copied with only this podcast swapped in, at the same position, because
            // the state value is replaced rather than edited.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator it2 = iterable.iterator();
            while (it2.hasNext()) {
                Object next = it2.next();
                if (((Podcast) next).id.equals(podcastId)) {
                    next = updated;
                }
                arrayList.add(next);
            }
            podcasts.setValue(arrayList);
            // Mask 5 marks only the podcast list dirty; mergeEpisodes schedules its own episode
            // save when it changes anything.
            requestSave(null, 5);
        }
    }

    /**
     * Entry ids are podcastId + "|" + guid. Known entries take the feed's title, url and
     * image URL, keeping their old duration when the feed gives 0 or less. Entries missing from
     * the feed are dropped unless they are new, downloaded or current.
     */
    public static void mergeEpisodes(String podcastId, FeedData feed, boolean onlyFirstNew, long newestSeen) {
        // changed collects only the entries that differ from the stored ones. seenIds collects
        // every id in the feed, for the removal pass below.
        HashMap changed = new HashMap();
        HashSet seenIds = new HashSet();
        int index = 0;
        for (Object obj : (ArrayList) feed.items) {
            int nextIndex = index + 1;
            // index is the item's position in the feed, checked against int overflow.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Episode episode = (Episode) obj;
            String guid = episode.guid;
            String url = episode.url;
            String entryId = podcastId + "|" + guid;
            seenIds.add(entryId);
            RegistryEntry existing = (RegistryEntry) getEpisodes().get(entryId);
            String title = episode.title;
            RegistryEntry entry;
            if (existing != null) {
                int duration = episode.duration;
                if (duration <= 0) {
                    duration = existing.duration;
                }
                entry = RegistryEntry.copy(existing, title, duration, url, episode.imageUrl, false, false, 0L, false, 1931);
            } else {
                // With onlyFirstNew, only the item at index 0 is new. Otherwise an item is new if
                // its pubDate is after newestSeen or is 0. For example, with newestSeen 1000: 1500
                // is new, 800 is not, and 0 is new.
                long pubDate = episode.pubDate;
                boolean isNew = true;
                // Either only the first item counts as new, or everything newer than the last seen date
                if (onlyFirstNew ? index != 0 : pubDate <= newestSeen && pubDate != 0L) {
                    isNew = false;
                }
                entry = new RegistryEntry(entryId, podcastId, title, pubDate, episode.duration, url, episode.imageUrl, isNew, false, 0L, false);
            }
            // equals(null) is false, so every entry created here counts as changed.
            if (!entry.equals(existing)) {
                changed.put(entryId, entry);
            }
            index = nextIndex;
        }
        Iterable values = getEpisodes().values();
        ArrayList arrayList = new ArrayList();
        for (Object obj2 : values) {
            RegistryEntry entry = (RegistryEntry) obj2;
            if (entry.podcastId.equals(podcastId)) {
                String entryId = entry.id;
                if (!seenIds.contains(entryId) && !entry.isNew && !entry.downloaded && !entryId.equals((String) currentId.getValue())) {
                    arrayList.add(obj2);
                }
            }
        }
        HashSet removedIds = new HashSet();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            removedIds.add(((RegistryEntry) it.next()).id);
        }
        // With nothing added, changed or removed, the state is left alone and no save is
        // scheduled.
        if (changed.isEmpty() && removedIds.isEmpty()) {
            return;
        }
        Map map = getEpisodes();
        // Removals are filtered into a fresh map that keeps the old order. Changed entries then
        // overwrite their keys in place or are appended after the existing ones.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry mapEntry : (Set<Map.Entry>) map.entrySet()) {
            if (!removedIds.contains((String) mapEntry.getKey())) {
                linkedHashMap.put(mapEntry.getKey(), mapEntry.getValue());
            }
        }
        LinkedHashMap linkedHashMap2 = new LinkedHashMap(linkedHashMap);
        linkedHashMap2.putAll(changed);
        episodes.setValue(linkedHashMap2);
        // Mask 3 keeps podcastId and marks neither the settings nor the podcast list, so only this
        // podcast is added to dirtyEpisodeIds.
        requestSave(podcastId, 3);
    }

    /**
     * Linear search that returns the first podcast whose id equals this one exactly, or null.
     */
    public static Podcast findPodcast(String id) {
        Object obj;
        Iterator it = getPodcasts().iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (((Podcast) obj).id.equals(id)) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        return (Podcast) obj;
    }

    /**
     * Both sides go through IdUtils.normalize before comparing; the first match wins, and null
     * means none matched.
     */
    public static Podcast findPodcastNormalized(String id) {
        String normalized = IdUtils.normalize(id);
        Iterator it = getPodcasts().iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (IdUtils.normalize(((Podcast) next).id).equals(normalized)) {
                    return (Podcast) next;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * A null set means every downloaded entry; otherwise only downloaded entries whose ids are
     * in the set. Nothing matching means no change and no save.
     */
    public static void clearNewFlags(Set ids) {
        Iterable iterable = getEpisodes().values();
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            RegistryEntry entry = (RegistryEntry) obj;
            if (entry.downloaded && (ids == null || ids.contains(entry.id))) {
                arrayList.add(obj);
            }
        }
        if (arrayList.isEmpty()) {
            return;
        }
        Map map = getEpisodes();
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        // Sized from the match count via mapCapacity, with a floor of 16.
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity >= 16 ? capacity : 16);
        for (Object obj2 : arrayList) {
            RegistryEntry entry = (RegistryEntry) obj2;
            // Each match is copied with mask 1023, and the copies overwrite their keys in a full
            // copy of the current map.
            linkedHashMap.put(entry.id, RegistryEntry.copy(entry, null, 0, null, null, false, false, 0L, false, 1023));
        }
        LinkedHashMap merged = new LinkedHashMap(map);
        merged.putAll(linkedHashMap);
        episodes.setValue(merged);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // The podcast ids are added here directly because mask 7 adds no id and marks neither
            // the settings nor the podcast list. requestSave then only restarts the 800 ms delay.
            dirtyEpisodeIds.add(((RegistryEntry) it.next()).podcastId);
        }
        requestSave(null, 7);
    }

    /**
     * Writes UTF-8 text to file.tmp and then renames it onto file. If the first rename fails, the
     * target is deleted and the rename is tried once more. loadState deletes any .tmp files left
     * behind.
     */
    public static void writeAtomically(File file, String content) {
        try {
            File tempFile = new File(file.getPath() + ".tmp");
            Charset charset = Charsets.UTF_8;
            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
            try {
                fileOutputStream.write(content.getBytes(charset));
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(fileOutputStream, th);
                }
            }
            fileOutputStream.close();
            if (!tempFile.renameTo(file)) {
                file.delete();
                tempFile.renameTo(file);
            }
        } catch (Throwable th) {
            // IOExceptions leave unchanged, without being declared, through sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns null when the file is missing or its text does not parse as a JSON object. Read and
     * parse errors are swallowed rather than thrown.
     */
    public static final JSONObject readJsonObject(String name) {
        File directory = dir;
        if (directory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dir");
            throw null;
        }
        File file = new File(directory, name);
        if (!file.exists()) {
            file = null;
        }
        if (file != null) {
            Object result;
            try {
                result = new JSONObject(FilesKt.readText(file, Charsets.UTF_8));
            } catch (Throwable th) {
                // A failure is wrapped in ParseError only so that the check below can map it to
                // null.
                result = new ParseError(th);
            }
            if (result instanceof ParseError) {
                result = null;
            }
            return (JSONObject) result;
        }
        return null;
    }

    /**
     * Returns the largest argument capped at the current time, or 0 with no arguments. For
     * example, (2000, 7000) with the time at 5000 gives 5000.
     */
    public static long clampToNow(long... times) {
        long currentTimeMillis = System.currentTimeMillis();
        Long latest;
        if (times.length == 0) {
            latest = null;
        } else {
            long max = times[0];
            for (int i = 1; i < times.length; i++) {
                if (max < times[i]) {
                    max = times[i];
                }
            }
            latest = max;
        }
        return Math.min(currentTimeMillis, latest != null ? latest.longValue() : 0L);
    }

    public static void savePending() {
        try {
            handler.removeCallbacks(saveRunnable);
            // Before loaded is set, nothing is written and the dirty flags stay set for a later
            // call, even though the posted runnable was removed above.
            if (loaded && (settingsDirty || podcastsDirty || !dirtyEpisodeIds.isEmpty())) {
                JSONObject settings;
                if (settingsDirty) {
                    Object value = getCurrentId();
                    if (value == null) {
                        value = JSONObject.NULL;
                    }
                    // Settings are serialized on the calling thread, and a missing currentId is
                    // written as JSON null.
                    settings = new JSONObject().put("currentId", value).put("autoplay", ((Boolean) autoplay.getValue()).booleanValue()).put("dark", isDarkMode()).put("autoDownload", ((Boolean) autoDownload.getValue()).booleanValue()).put("lastRefresh", lastRefresh);
                } else {
                    settings = null;
                }
                // The podcast list is passed only when podcastsDirty is set; otherwise null.
                List podcastList = podcastsDirty ? getPodcasts() : null;
                // The current episode map is handed over whole, together with a copy of the dirty
                // podcast ids, because dirtyEpisodeIds is cleared below.
                Map entries = getEpisodes();
                HashSet dirtyIds = new HashSet(dirtyEpisodeIds);
                String selectedPodcastId = null;
                if (pendingSelectId != null) {
                    RegistryEntry entry = (RegistryEntry) getEpisodes().get(pendingSelectId);
                    if (entry != null) {
                        selectedPodcastId = entry.podcastId;
                    }
                }
                // The pending selection is saved together with the podcast it belongs to
                boolean selectionSaved = !dirtyIds.isEmpty() && pendingSelectId != null && (selectedPodcastId == null || dirtyIds.contains(selectedPodcastId));
                // With the pending entry in podcast P, dirty ids {P} pass it on and clear it,
                // while dirty {Q} keep it for later. If the entry is not found, it goes with any
                // non-empty dirty set.
                if (selectionSaved) {
                    pendingSelectId = null;
                }
                // The flags are cleared before the task runs, so changes made meanwhile set them
                // again and schedule another save.
                settingsDirty = false;
                podcastsDirty = false;
                dirtyEpisodeIds.clear();
                saveExecutor.execute(new SaveTask(settings, podcastList, dirtyIds, entries, selectionSaved, 0));
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Builds a LoadedState from the files in dir. Errors outside the per-file episode parsing,
     * such as malformed podcasts.json, propagate unchecked.
     */
    public static LoadedState loadState() {
        try {
            File directory = dir;
            if (directory == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dir");
                throw null;
            }
            File podcastsFile = new File(directory, "podcasts.json");
            Iterable podcastList;
            if (podcastsFile.exists()) {
                JSONArray jsonArray = new JSONArray(FilesKt.readText(podcastsFile, Charsets.UTF_8));
                int length = jsonArray.length();
                ArrayList list = new ArrayList(length);
                podcastList = list;
                for (int i = 0; i < length; i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    // id is required, and getString throws if it is absent. The other fields fall
                    // back to optString or optLong defaults, or to null.
                    list.add(new Podcast(json.getString("id"), json.optString("title"), json.optString("author"), JsonHelpers.optStringOrNull(json, "artwork"), json.optLong("newestSeen"), JsonHelpers.optStringOrNull(json, "etag"), JsonHelpers.optStringOrNull(json, "lastModified")));
                }
            } else {
                podcastList = Collections.emptyList();
            }
            HashSet podcastIds = new HashSet();
            for (Podcast podcast : (Iterable<Podcast>) podcastList) {
                podcastIds.add(podcast.id);
            }
            HashMap entries = new HashMap();
            File directory2 = dir;
            if (directory2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dir");
                throw null;
            }
            File[] listFiles = directory2.listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    String name = file.getName();
                    // Temp files left by writeAtomically are deleted.
                    if (name.endsWith(".tmp")) {
                        file.delete();
                    } else if (name.startsWith("avsnitt-") && name.endsWith(".json")) {
                        // A file that cannot be read or parsed is skipped but left on disk.
                        try {
                            JSONArray jsonArray = new JSONArray(FilesKt.readText(file, Charsets.UTF_8));
                            int length = jsonArray.length();
                            ArrayList parsed = new ArrayList(length);
                            for (int i = 0; i < length; i++) {
                                parsed.add(JsonHelpers.parseEntry(jsonArray.getJSONObject(i)));
                            }
                            // Files holding episodes of unknown podcasts are dropped
                            boolean orphaned = false;
                            for (Object obj : parsed) {
                                if (!podcastIds.contains(((RegistryEntry) obj).podcastId)) {
                                    orphaned = true;
                                    break;
                                }
                            }
                            // One entry from an unknown podcast is enough for the whole file to be
                            // deleted.
                            if (orphaned) {
                                file.delete();
                                continue;
                            }
                            for (Object obj : parsed) {
                                RegistryEntry entry = (RegistryEntry) obj;
                                // An entry id found in several files keeps the value from
                                // whichever file listFiles returns last.
                                entries.put(entry.id, entry);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
            HashSet podcastsWithEpisodes = new HashSet();
            for (Object obj : entries.values()) {
                podcastsWithEpisodes.add(((RegistryEntry) obj).podcastId);
            }
            ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(podcastList, 10));
            for (Podcast podcast : (Iterable<Podcast>) podcastList) {
                // A podcast without any loaded episodes is passed through Podcast.copy with mask
                // 31 and newestSeen 0; the others stay as read.
                if (!podcastsWithEpisodes.contains(podcast.id)) {
                    podcast = Podcast.copy(podcast, null, null, null, 0L, null, null, 31);
                }
                result.add(podcast);
            }
            // A missing or unparsable settings or progress file comes back as null.
            JSONObject settings = readJsonObject("settings.json");
            JSONObject progress = readJsonObject("progress.json");
            return new LoadedState(settings, result, entries, progress);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The name is avsnitt- plus at most the first 20 characters of IdUtils.toFileKey(podcastId).
     * Podcasts whose keys share those 20 characters map to the same file.
     */
    public static File episodeFile(String podcastId) {
        File directory = dir;
        if (directory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dir");
            throw null;
        }
        String key = IdUtils.toFileKey(podcastId);
        return new File(directory, "avsnitt-" + key.substring(0, Math.min(20, key.length())) + ".json");
    }

    public static boolean isSyncing() {
        return ((Boolean) isSyncing.getValue()).booleanValue();
    }

    public static boolean isDarkMode() {
        return ((Boolean) darkMode.getValue()).booleanValue();
    }

    public static Map getEpisodes() {
        return (Map) episodes.getValue();
    }

    public static List getPodcasts() {
        return (List) podcasts.getValue();
    }

    // Mask bit 1 skips the settings, bit 2 the podcast list, bit 4 drops the podcast id
    public static void requestSave(String podcastId, int mask) {
        int settingsBit = mask & 1;
        if ((mask & 4) != 0) {
            podcastId = null;
        }
        scheduleSave(podcastId, settingsBit == 0, (mask & 2) == 0);
    }

    public static String getCurrentId() {
        return (String) currentId.getValue();
    }

    /**
     * entryId is an entry id, not a podcast id. The result holds every entry flagged new plus that
     * entry if it exists, sorted with NewestFirstComparator.
     */
    public static List getEpisodesFor(String entryId) {
        Iterable<RegistryEntry> iterable = (Iterable) getEpisodes().values();
        ArrayList arrayList = new ArrayList();
        for (RegistryEntry entry : iterable) {
            if (entry.isNew || entry.id.equals(entryId)) {
                arrayList.add(entry);
            }
        }
        return CollectionsKt.sortedWith(arrayList, new NewestFirstComparator(10));
    }

    /**
     * Flags only accumulate here. Each call cancels the posted saveRunnable and posts it again 800
     * ms later, so a burst of calls ends in a single post after the last one.
     */
    public static void scheduleSave(String podcastId, boolean settings, boolean podcastList) {
        if (settings) {
            settingsDirty = true;
        }
        if (podcastList) {
            podcastsDirty = true;
        }
        if (podcastId != null) {
            dirtyEpisodeIds.add(podcastId);
        }
        Handler mainHandler = handler;
        TaskRunnable runnable = saveRunnable;
        mainHandler.removeCallbacks(runnable);
        mainHandler.postDelayed(runnable, 800L);
    }

    /**
     * Unknown ids and converter results equal to the stored entry change nothing. With persist,
     * that podcast's episode data is marked dirty via mask 3; without it, the change stays in
     * memory until another save covers the podcast.
     */
    public static void updateEpisode(String entryId, boolean persist, Converter converter) {
        RegistryEntry entry = (RegistryEntry) getEpisodes().get(entryId);
        if (entry != null) {
            RegistryEntry updated = (RegistryEntry) converter.convert(entry);
            if (!Intrinsics.areEqual(updated, entry)) {
                Map map = getEpisodes();
                Map newMap;
                if (map.isEmpty()) {
                    newMap = Collections.singletonMap(entryId, updated);
                } else {
                    LinkedHashMap linkedHashMap = new LinkedHashMap(map);
                    linkedHashMap.put(entryId, updated);
                    newMap = linkedHashMap;
                }
                episodes.setValue(newMap);
                if (persist) {
                    requestSave(entry.podcastId, 3);
                }
            }
        }
    }

    /**
     * The cast to the inferred unchecked type lets checked exceptions leave undeclared. The
     * RuntimeException return type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
