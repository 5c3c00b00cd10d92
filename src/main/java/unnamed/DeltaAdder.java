package unnamed;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class DeltaAdder implements Task {
    public DeltaAdder(long j, String str) {
        this.key = str;
        this.delta = j;
    }

    /**
     * Moves an episode's stored position by delta. Keys without an entry are ignored.
     */
    @Override
    public final Object invoke() {
        MutableState<Object> logger = Telemetry.state;
        MutableState<Object> logger2 = PodcastStore.isLoading;
        RegistryEntry registryEntry = (RegistryEntry) PodcastStore.getEpisodes().get(this.key);
        if (registryEntry != null) {
            long j = this.delta;
            String str = this.key;
            boolean h = Intrinsics.areEqual(Telemetry.currentKey(), str);
            long j2 = registryEntry.position;
            long j3 = 0;
            // The episode now playing starts from the live player position, or from the saved
            // state. A finished episode starts from zero.
            if (h) {
                Player player = Telemetry.player;
                if (player != null) {
                    j3 = player.getCurrentPosition();
                } else {
                    j3 = Telemetry.positionState.get();
                }
            } else if (!registryEntry.finished) {
                j3 = j2;
            }
            Telemetry.setPosition(j3 + j, this.key);
        }
        return Unit.INSTANCE;
    }

    public final String key;
    public final long delta;
}
