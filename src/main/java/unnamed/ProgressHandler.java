package unnamed;

import android.os.Handler;

public final class ProgressHandler {
    public final Handler looperHandler;

    public ProgressHandler(Handler looperHandler) {
        this.looperHandler = looperHandler;
    }

    public void removeMessages(int what) {
        looperHandler.removeMessages(what);
    }
}
