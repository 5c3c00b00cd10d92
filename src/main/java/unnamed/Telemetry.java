package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import java.util.concurrent.atomic.AtomicLong;

/** Playback state shared with the store: the live player, if one is connected, and its last position. */
public final class Telemetry {
    public static final MutableState<Object> state = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    public static Player player;
    public static final AtomicLong positionState = new AtomicLong();

    private Telemetry() {
    }

    public static String currentKey() {
        return PodcastStore.getCurrentId();
    }

    /** With no player connected, a skip in the current episode starts from its saved position (0 if unknown). */
    public static void followCurrentEpisode() {
        RegistryEntry entry = (RegistryEntry) PodcastStore.getEpisodes().get(currentKey());
        positionState.set(entry != null ? entry.position : 0L);
    }

    /**
     * Moves an episode to pos ms, kept within 0 and its duration (when known), and marks it
     * unfinished. The current episode's player, if any, seeks there too.
     */
    public static void setPosition(long pos, String key) {
        RegistryEntry entry = (RegistryEntry) PodcastStore.getEpisodes().get(key);
        long clamped = Math.max(0L, entry != null && entry.duration > 0 ? Math.min(pos, entry.duration * 1000L) : pos);
        if (key.equals(currentKey())) {
            positionState.set(clamped);
            if (player != null) {
                player.seekTo(clamped);
            }
        }
        PodcastStore.updateEpisode(key, true, e -> RegistryEntry.copy((RegistryEntry) e, null, 0, null, null, false, false, clamped, false, 1279));
    }
}
