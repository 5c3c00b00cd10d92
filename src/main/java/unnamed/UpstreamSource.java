package unnamed;

import java.io.IOException;

/**
 * A byte source opened for one request: open returns the length to be read, or -1 if unknown;
 * read returns -1 at the end.
 */
public interface UpstreamSource {
    long open(SourceRequest request) throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
