/*
 * Renders a chain of EventContext nodes as text: it starts at the node after head and appends each
 * value inside braces after className, separated by a comma and a space.
 */
package unnamed;

/** Builds "className{value, value}" from the chain after head; also holds a callback. */
public final class PlaybackHost {
    public final String className;
    public final EventContext head = new EventContext(21, false);
    public Object tail = head;
    public Object callback;

    public PlaybackHost(String className, int kind) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(className).append('{');
        String separator = "";
        // head itself is never printed, so a chain holding only head gives "className{}".
        for (EventContext e = head.next; e != null; e = e.next) {
            sb.append(separator);
            separator = ", ";
            sb.append(e.value);
        }
        return sb.append('}').toString();
    }
}
