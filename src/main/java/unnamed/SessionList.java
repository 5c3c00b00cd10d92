/*
 * Holds a MediaSessionHolder and a growable list of Bundle extras; neither reference can be
 * reassigned.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

public class SessionList {
    /** Extras waiting for the session binder. */
    public final ArrayList<Bundle> pendingExtras = new ArrayList<>();
    public final MediaSessionHolder service;

    public SessionList(MediaSessionHolder service) {
        this.service = service;
    }
}
