/*
 * Declares one method that takes a NamedCommand to dispatch.
 */
package unnamed;

public interface ControllerListener {
    void dispatchCommand(NamedCommand command);
}
