/*
 * Holds one immutable Controller reference, set by the constructor.
 */
package unnamed;

public final class ControllerHandler {
    public final Controller controller;

    public ControllerHandler(Controller controller) {
        this.controller = controller;
    }
}
