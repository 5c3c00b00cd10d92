package unnamed;

/** Count of active sessions; read under lock. While any is active, errors keep being retried. */
public final class SessionRegistry {
    public static final Object lock = new Object();
    public static int activeCount;

    private SessionRegistry() {
    }
}
