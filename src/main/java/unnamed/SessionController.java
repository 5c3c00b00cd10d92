/*
 * Pairs an application Handler with a ControllerListener, both fixed at construction.
 */
package unnamed;

import android.os.Handler;

public class SessionController {
    public final Handler applicationHandler;
    public final ControllerListener listener;

    public SessionController(Handler applicationHandler, ControllerListener listener) {
        this.applicationHandler = applicationHandler;
        this.listener = listener;
    }
}
