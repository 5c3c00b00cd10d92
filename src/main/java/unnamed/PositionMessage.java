package unnamed;

/** Kind 3: playback stuck at the end for timeoutMs without ending. */
public final class PositionMessage extends IllegalStateException {
    public final int kind;
    public final int timeoutMs;

    public PositionMessage(int kind, int timeoutMs) {
        this.kind = kind;
        this.timeoutMs = timeoutMs;
    }
}
