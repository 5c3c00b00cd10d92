/*
 * An IOException for bad container data; create is a static factory that builds one from a
 * message.
 */
package unnamed;

import java.io.IOException;

/** Malformed or unsupported container data. */
public class ParserException extends IOException {
    public ParserException(String message) {
        super(message);
    }

    public static ParserException create(String message) {
        return new ParserException(message);
    }
}
