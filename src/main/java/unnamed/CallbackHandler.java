package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Acts on messages only while enabled; message 8 (binder death) releases the session. */
public final class CallbackHandler extends Handler {
    public final LegacyControllerCallback owner;
    public boolean enabled;

    public CallbackHandler(LegacyControllerCallback owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (enabled && msg.what == 8) {
            owner.session.release();
        }
    }
}
