package unnamed;

/** A sink that TrackState.advance feeds only when time has moved past lastTime. */
public abstract class TimedCallback {
    public long lastTime = Long.MIN_VALUE;
    public Object primary;
    public Object secondary;

    public abstract void deliver(Object primary, Object secondary, long timestamp, long tag, float[] matrix);
}
