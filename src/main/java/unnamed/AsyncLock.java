package unnamed;

/** A lock that callers release after suspending work. */
public interface AsyncLock {
}
