/*
 * Shifts the stored playback position of one episode by a fixed delta. If that episode is the
 * current one, the base is the live player position, or the saved position state when no player
 * exists. Otherwise the base is the entry's saved position, or zero once finished.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DeltaAdder implements Function0<Object> {
    public DeltaAdder(long delta, String key) {
        this.key = key;
        this.delta = delta;
    }

    @Override
    public final Object invoke() {
        RegistryEntry registryEntry = (RegistryEntry) PodcastStore.getEpisodes().get(this.key);
        if (registryEntry != null) {
            boolean isCurrent = Intrinsics.areEqual(Telemetry.currentKey(), this.key);
            long start = 0;
            if (isCurrent) {
                Player player = Telemetry.player;
                if (player != null) {
                    start = player.getCurrentPosition();
                } else {
                    start = Telemetry.positionState.get();
                }
            } else if (!registryEntry.finished) {
                start = registryEntry.position;
            }
            // Example: saved position 5000 with delta 30000 stores 35000. A key absent from the
            // episode map does nothing.
            Telemetry.setPosition(start + this.delta, this.key);
        }
        return Unit.INSTANCE;
    }

    public final String key;
    public final long delta;
}
