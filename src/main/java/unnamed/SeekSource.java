package unnamed;

/** Owner of an error-retry window; manager must not be null. */
public final class SeekSource {
    public final Object manager;

    public SeekSource(Object manager) {
        this.manager = manager;
    }
}
