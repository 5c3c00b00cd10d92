package unnamed;

/** The value an event handler receives. */
public interface Payload {
}
