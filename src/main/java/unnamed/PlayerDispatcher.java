/*
 * Wraps the Player given at construction as its fixed target.
 */
package unnamed;

public final class PlayerDispatcher {
    public final Player target;

    public PlayerDispatcher(Player target) {
        this.target = target;
    }
}
