/*
 * Bundles an owner with a fresh state object and a handler built around this controller.
 */
package unnamed;

public final class Controller {
    public final ControllerOwner owner;
    public final ControllerHandler handler;
    public final ControllerState state;

    public Controller(ControllerOwner owner) {
        this.owner = owner;
        this.handler = new ControllerHandler(this);
        this.state = new ControllerState();
    }
}
