package unnamed;

import android.os.IInterface;

public final class SessionToken {
    public final Object token;
    private final IInterface extraBinder;

    public SessionToken(Object token, IInterface extraBinder) {
        this.token = token;
        this.extraBinder = extraBinder;
    }

    /** Null when the session has no extra binder. */
    public IInterface extraBinder() {
        return extraBinder;
    }
}
