/*
 * A Binder that carries a fixed reference to its owning LegacyControllerCallback.
 */
package unnamed;

import android.os.Binder;

public final class SessionCallbackStub extends Binder {
    public final LegacyControllerCallback owner;

    public SessionCallbackStub(LegacyControllerCallback owner) {
        this.owner = owner;
    }
}
