/*
 * Pairs a flag with a Compose float state that readers observe for progress. An atomic slot holds
 * at most one pending request, which can be swapped in and out without a lock.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Progress starts at 0, and no request is pending.
 */
public final class ProgressState {
    public final boolean enabled;
    public final androidx.compose.runtime.MutableFloatState progress;
    public final AtomicReference pendingRequest;

    public ProgressState(boolean enabled) {
        this.enabled = enabled;
        this.pendingRequest = new AtomicReference(null);
        this.progress = androidx.compose.runtime.PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0f);
    }
}
