/*
 * Holds one snapshot of a platform media controller's state in final fields: playback info,
 * playback state, metadata, the queue and its title, repeat and shuffle modes, and extras. The
 * constructor stores each argument by reference as given, so nulls pass through and the queue list
 * and Bundle are the caller's own objects.
 */
package unnamed;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.List;

public final class LegacyControllerState {
    public final MediaController.PlaybackInfo playbackInfo;
    public final PlaybackState playbackState;
    public final MediaMetadata metadata;
    public final List queue;
    public final CharSequence queueTitle;
    public final int repeatMode;
    public final int shuffleMode;
    public final Bundle extras;

    public LegacyControllerState(MediaController.PlaybackInfo playbackInfo, PlaybackState playbackState,
            MediaMetadata metadata, List queue, CharSequence queueTitle, int repeatMode, int shuffleMode,
            Bundle extras) {
        this.playbackInfo = playbackInfo;
        this.playbackState = playbackState;
        this.metadata = metadata;
        this.queue = queue;
        this.queueTitle = queueTitle;
        this.repeatMode = repeatMode;
        this.shuffleMode = shuffleMode;
        this.extras = extras;
    }
}
