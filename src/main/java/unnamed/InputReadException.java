package unnamed;

import java.io.IOException;

public class InputReadException extends IOException {
}
