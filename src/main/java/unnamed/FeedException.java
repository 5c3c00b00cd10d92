package unnamed;

/** A feed failure whose message is shown to the user. */
public final class FeedException extends Exception {
    public FeedException(String message) {
        super(message);
    }
}
