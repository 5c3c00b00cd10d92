package unnamed;

/** A link of a value chain (see PlaybackHost); events pass it on untouched. */
public class EventContext {
    public EventContext next;
    public Object value;

    public EventContext(int kind, boolean flag) {
    }
}
