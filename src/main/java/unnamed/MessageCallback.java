/*
 * Handles Handler messages on behalf of an owner, which kind 2 expects to be a
 * LegacyControllerCallback.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/** Kind 2: message 1 makes a LegacyControllerCallback's session apply its pending state. */
public final class MessageCallback implements Handler.Callback {
    public final int kind;
    public final Object owner;

    public MessageCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any other kind or message returns false, so the Handler falls back to its own
        // handleMessage.
        if (kind == 2 && msg.what == 1) {
            ((LegacyControllerCallback) owner).session.applyPendingState();
            return true;
        }
        return false;
    }
}
