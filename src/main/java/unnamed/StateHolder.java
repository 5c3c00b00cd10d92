/*
 * Holds a fixed session config and an atomic reference, empty at construction, for a pending
 * value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class StateHolder {
    public final AtomicReference pendingRef;
    public final SessionConfig config;

    public StateHolder(SessionConfig config) {
        this.config = config;
        this.pendingRef = new AtomicReference(null);
    }
}
