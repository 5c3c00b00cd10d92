/*
 * Holds a pending LegacyControllerState, which starts empty with Bundle.EMPTY extras, and the
 * state last applied. release only sets a flag.
 */
package unnamed;

import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.Collections;

public class SessionConnection {
    /** Updates arriving within this window are applied together. */
    public long updateDelayMs = 500;
    public final SessionController controller;
    public LegacyControllerState controllerState =
            new LegacyControllerState(null, null, null, Collections.emptyList(), null, 0, 0, Bundle.EMPTY);
    public LegacyControllerState appliedState;
    public boolean released;

    public SessionConnection(SessionController controller) {
        this.controller = controller;
    }

    /** A speed that is not positive is not supported and becomes 1. */
    public static PlaybackState normalizePlaybackState(PlaybackState state) {
        // null passes through unchanged. For a speed of 0 or less, the builder copies the state
        // and sets the speed to 1, keeping state, position and update time.
        if (state == null || state.getPlaybackSpeed() > 0) {
            return state;
        }
        return new PlaybackState.Builder(state)
                .setState(state.getState(), state.getPosition(), 1f, state.getLastPositionUpdateTime())
                .build();
    }

    public void applyPendingState() {
        // Copies the reference, so a later reassignment of controllerState is not seen until the
        // next call.
        appliedState = controllerState;
    }

    public void release() {
        released = true;
    }
}
