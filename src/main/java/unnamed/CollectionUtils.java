/*
 * Static wrappers that forward to Kotlin standard-library list, collection and math helpers, plus
 * a read of a Future that has already finished.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static List singletonList(Object element) {
        return CollectionsKt.listOf(element);
    }

    public static List listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        // Returns the size of the iterable when it is a Collection, and defaultSize otherwise.
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    /** Throws IllegalArgumentException for NaN. */
    public static long roundToLong(double value) {
        return MathKt.roundToLong(value);
    }

    /**
     * The result of a future that must already be done, waiting through interrupts and
     * restoring the interrupt flag afterwards; a failure comes as ExecutionException.
     */
    public static Object getDone(Future future) throws ExecutionException {
        // Calling get on an unfinished future would block, so that case fails at once.
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        // Interrupts are remembered, not rethrown; because the future is done, get returns without
        // a long wait.
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                // Setting the flag again lets callers higher up still see that the thread was
                // interrupted.
                Thread.currentThread().interrupt();
            }
        }
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }
}
