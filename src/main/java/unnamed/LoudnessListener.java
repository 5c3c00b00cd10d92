/*
 * Returns each loudness parameter bundle unchanged; the owner's callback is only dereferenced, so
 * a null callback throws before returning.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;

public final class LoudnessListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
    public final PlaybackHost owner;

    public LoudnessListener(PlaybackHost playbackHost) {
        this.owner = playbackHost;
    }

    public final Bundle onLoudnessCodecUpdate(MediaCodec mediaCodec, Bundle bundle) {
        this.owner.callback.getClass();
        return bundle;
    }
}
