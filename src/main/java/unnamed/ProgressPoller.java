/*
 * Detects playback that sits at or past the end of the current period or item for at least
 * intervalMs while playing, and dispatches a PlayerEvent when that happens. Otherwise it schedules
 * message 3 on the progress handler for the moment the end should be reached. The tracking fields
 * record the period, window and item where a stall began, and when it began, so a change in
 * context starts the timing again.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import java.util.Objects;

public final class ProgressPoller {
    /**
     * Serves both as the stall threshold and as the retry delay while a stall is being tracked.
     */
    public final int intervalMs;
    public boolean tracking;
    public long lastCheckTime;
    public Object lastPeriodId;
    public int lastWindowIndex;
    public int lastItemIndex;
    public final PlayerComponents holder;

    public ProgressPoller(PlayerComponents holder, int intervalMs) {
        this.holder = holder;
        this.intervalMs = intervalMs;
    }

    // Reports an error when playback stays at or past the end for a whole interval,
    // otherwise schedules the next check for when the end should be reached.
    public final void checkPosition() {
        PlayerComponents holder = this.holder;
        Period period = holder.period;
        Handler handler = holder.progressHandler;
        Player player = holder.player;
        Timeline timeline = player.getCurrentTimeline();
        Object periodUid = timeline.isEmpty() ? null : timeline.getUidOfPeriod(player.getCurrentPeriodIndex());
        int windowIndex = player.getCurrentWindowIndex();
        int itemIndex = player.getCurrentItemIndex();
        long position = player.getCurrentPosition();
        long duration;
        // Without a window index, position and duration are taken relative to the period,
        // converting microseconds to milliseconds. The sentinel -9223372036854775807L marks an
        // unknown duration and disables both checks below.
        if (periodUid == null || windowIndex != -1) {
            duration = windowIndex != -1 ? player.getDuration() : -9223372036854775807L;
        } else {
            timeline.getPeriodByUid(periodUid, period);
            position -= Util.usToMs(period.positionInWindowUs);
            duration = Util.usToMs(period.durationUs);
        }

        boolean isPlaying = player.isPlaying();
        if (isPlaying && duration != -9223372036854775807L && position >= duration) {
            Clock clock = holder.clock;
            clock.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // A stall counts only while the same period, window and item persist. Any change
            // starts a new stall timer and re-arms message 3 after intervalMs.
            if (tracking
                && Objects.equals(periodUid, lastPeriodId)
                && windowIndex == lastWindowIndex
                && itemIndex == lastItemIndex) {
                if (elapsedRealtime - lastCheckTime >= intervalMs) {
                    holder.dispatcher.target.dispatch(new PlayerEvent(2, new PositionMessage(3, intervalMs), 1003));
                }

            } else {
                tracking = true;
                lastCheckTime = elapsedRealtime;
                lastPeriodId = periodUid;
                lastWindowIndex = windowIndex;
                lastItemIndex = itemIndex;
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, intervalMs);
            }
        } else {
            handler.removeMessages(3);
            if (isPlaying && duration != -9223372036854775807L) {
                long deltaMs = duration - position;
                // The remaining time is scaled by playback speed; for example, 5000 ms left at
                // speed 2.0 gives ceil(2500) = 2500 ms.
                int delayMs = (int) Math.ceil((deltaMs / player.getPlaybackParameters().speed));
                handler.sendEmptyMessageDelayed(3, delayMs);
            }

            // Clearing tracking means the next stall starts a fresh interval.
            tracking = false;
        }

    }
}
