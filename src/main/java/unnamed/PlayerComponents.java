package unnamed;

import android.os.Handler;

/** The parts ProgressPoller works with; set by the caller, so they can be wired after the poller. */
public final class PlayerComponents {
    public Player player;
    public Period period;
    public Handler progressHandler;
    public Clock clock;
    public PlayerDispatcher dispatcher;
}
