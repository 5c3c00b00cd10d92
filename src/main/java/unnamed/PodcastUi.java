package unnamed;

import java.util.concurrent.CompletionException;

public final class PodcastUi {
    private PodcastUi() {
    }

    /** The error of a future that failed (not cancelled), or null. */
    public static Throwable extractError(FailedFuture future) {
        if (!future.isCompletedExceptionally() || future.isCancelled()) {
            return null;
        }
        try {
            future.getNow(null);
            return null;
        } catch (CompletionException e) {
            return e.getCause();
        }
    }
}
