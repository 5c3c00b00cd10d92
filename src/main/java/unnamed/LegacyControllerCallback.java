/*
 * Bridges a legacy media session to a SessionConnection. Playback state changes replace the
 * connection's controllerState and schedule message 1 on the looper handler after updateDelayMs.
 * Other events go through an optional CallbackHandler, which exists only between a setHandler call
 * with a non-null handler and one with null.
 */
package unnamed;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;

public final class LegacyControllerCallback implements IBinder.DeathRecipient
{
    public final SessionCallbackStub binderProxy;
    public CallbackHandler callback;
    public final Handler handler;
    public final SessionConnection session;
    public SessionCompatHandle sessionHandler;
    
    public LegacyControllerCallback(final SessionConnection session, final Looper looper) {
        this.session = session;
        this.binderProxy = new SessionCallbackStub(this);
        this.handler = new Handler(looper, new MessageCallback(2, this));
    }
    
    @Override
    public final void binderDied() {
        // A dead binder is reported as message 8, which is dropped if no CallbackHandler is set.
        this.sendMessage(8, null);
    }
    
    public final void sendDelayedMessage() {
        final Handler handler = this.handler;
        // Coalesces updates: while message 1 is pending, later calls add nothing, so a burst of
        // state changes within updateDelayMs yields one message.
        if (handler.hasMessages(1)) {
            return;
        }
        handler.sendEmptyMessageDelayed(1, this.session.updateDelayMs);
    }
    
    public final void sendMessage(final int what, final Object obj) {
        final CallbackHandler callback = this.callback;
        if (callback != null) {
            callback.obtainMessage(what, obj).sendToTarget();
        }
    }
    
    public final void setCaptioningEnabled(final boolean enabled) {
        final SessionController controller = this.session.controller;
        controller.getClass();
        // Must run on the controller's application looper, or checkState fails. The flag travels
        // in a Bundle under the captioning argument key.
        Assertions.checkState(Looper.myLooper() == controller.applicationHandler.getLooper());
        final ControllerListener listener = controller.listener;
        final Bundle args = new Bundle();
        args.putBoolean("androidx.media3.session.ARGUMENT_CAPTIONING_ENABLED", enabled);
        listener.dispatchCommand(new NamedCommand("androidx.media3.session.SESSION_COMMAND_ON_CAPTIONING_ENABLED_CHANGED", args));
    }
    
    public final void setHandler(final Handler looperHandler) {
        if (looperHandler == null) {
            final CallbackHandler callback = this.callback;
            if (callback != null) {
                // The handler is disabled and cleared of queued messages, so nothing pending is
                // delivered once it is detached.
                callback.enabled = false;
                callback.removeCallbacksAndMessages(null);
                this.callback = null;
            }
        }
        else {
            (this.callback = new CallbackHandler(this, looperHandler.getLooper())).enabled = true;
        }
    }
    
    public final void updateSessionState(final PlaybackState state) {
        final SessionConnection session = this.session;
        final LegacyControllerState current = session.controllerState;
        // Only the playback state changes. Playback info, metadata, queue, queue title, repeat and
        // shuffle modes and extras are carried over from the current state.
        final PlaybackState normalized = SessionConnection.normalizePlaybackState(state);
        session.controllerState = new LegacyControllerState((MediaController.PlaybackInfo)current.playbackInfo, normalized, (MediaMetadata)current.metadata, (List)current.queue, (CharSequence)current.queueTitle, current.repeatMode, current.shuffleMode, (Bundle)current.extras);
        this.sendDelayedMessage();
    }
}
