package unnamed;

import java.io.IOException;

public class InputSourceException extends IOException {
}
