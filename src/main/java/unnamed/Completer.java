/*
 * Exposes complete and completeExceptionally from FailedFuture as set and setException.
 */
package unnamed;

public class Completer extends FailedFuture {
    public boolean set(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable error) {
        return completeExceptionally(error);
    }
}
