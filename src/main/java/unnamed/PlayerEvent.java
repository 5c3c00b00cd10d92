package unnamed;

/** A playback error; type 2 is unexpected, error code 1003 a timeout. */
public final class PlayerEvent extends Exception {
    public final int type;
    public final int errorCode;

    public PlayerEvent(int type, Throwable cause, int errorCode) {
        super(cause);
        this.type = type;
        this.errorCode = errorCode;
    }
}
