/*
 * Opens the file at the request's uri path, seeks to the request's position and returns the bytes
 * left, such as 800 for a 1000-byte file opened at 200; read passes straight to the file.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a local file, the request's uri path, from the request's position to its end.
 */
public final class FileReadSource implements UpstreamSource {
    private RandomAccessFile file;

    public FileReadSource(boolean isNetwork) {
    }

    @Override
    public long open(SourceRequest request) throws IOException {
        file = new RandomAccessFile(request.uri.getPath(), "r");
        file.seek(request.position);
        return file.length() - request.position;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return file.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
            // Cleared so a repeated close does nothing.
            file = null;
        }
    }
}
