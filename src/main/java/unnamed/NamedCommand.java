/*
 * Pairs a command's action name with its Bundle of extra arguments.
 */
package unnamed;

import android.os.Bundle;

public final class NamedCommand {
    public final String action;
    public final Bundle extras;

    public NamedCommand(String action, Bundle extras) {
        this.action = action;
        this.extras = extras;
    }
}
