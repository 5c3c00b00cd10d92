// Stands in for the media player engine: nothing here plays sound. The caller sets the state the
// getters report through the public fields; dispatch records the error and stops playing, seekTo
// moves the position.
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInPlayer implements Player {
    public Timeline timeline = new Timeline(Collections.emptyList());
    public int periodIndex;
    public int windowIndex = -1;
    public int itemIndex = -1;
    public long position;
    public long duration = -9223372036854775807L;
    public boolean playing;
    public PlaybackParameters parameters = new PlaybackParameters(1f);
    public final List<PlayerEvent> events = new ArrayList<>();

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public int getCurrentPeriodIndex() {
        return periodIndex;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public int getCurrentItemIndex() {
        return itemIndex;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return parameters;
    }

    @Override
    public void dispatch(PlayerEvent event) {
        events.add(event);
        playing = false;
    }

    @Override
    public void seekTo(long positionMs) {
        position = positionMs;
    }
}
