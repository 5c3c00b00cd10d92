package unnamed;

public interface Player {
    Timeline getCurrentTimeline();

    int getCurrentPeriodIndex();

    /** -1 when there is none. */
    int getCurrentWindowIndex();

    /** -1 when there is none. */
    int getCurrentItemIndex();

    long getCurrentPosition();

    /** In ms; -9223372036854775807 when unknown. */
    long getDuration();

    boolean isPlaying();

    PlaybackParameters getPlaybackParameters();

    /** Stops playback with the given error. */
    void dispatch(PlayerEvent event);

    void seekTo(long positionMs);
}
