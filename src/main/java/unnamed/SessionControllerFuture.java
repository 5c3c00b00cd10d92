/*
 * A FailedFuture subclass holding a Handler on the given looper, a SessionController listener and
 * a released flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class SessionControllerFuture extends FailedFuture
{
    public final Handler handler;
    public SessionController listener;
    public boolean released;
    
    public SessionControllerFuture(final Looper looper) {
        this.handler = new Handler(looper);
    }
}
