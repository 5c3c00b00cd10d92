package unnamed;

/** Marks a failed attempt in place of its result. */
public final class ParseError {
    public final Throwable exception;

    public ParseError(Throwable exception) {
        this.exception = exception;
    }
}
