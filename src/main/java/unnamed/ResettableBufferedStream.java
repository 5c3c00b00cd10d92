/*
 * BufferedOutputStream that can be reattached to a new target after close, so one buffer object
 * can serve a series of streams.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public final class ResettableBufferedStream extends BufferedOutputStream {
    public boolean closed;

    public final void reset(OutputStream outputStream) {
        // Allowed only after close. Setting count to zero drops any bytes still buffered.
        Assertions.checkState(this.closed);
        this.out = outputStream;
        this.count = 0;
        this.closed = false;
    }

    @Override
    public final void close() {
        // closed is set first, so reset works even when flush or close throws. A flush error takes
        // precedence over a close error, and the error is rethrown unchanged.
        this.closed = true;
        Throwable error;
        try {
            flush();
            error = null;
        } catch (Throwable th) {
            error = th;
        }
        try {
            this.out.close();
        } catch (Throwable th) {
            if (error == null) {
                error = th;
            }
        }
        if (error != null) {
            throw sneakyThrow(error);
        }
    }

    public ResettableBufferedStream(OutputStream stream) {
        super(stream);
    }

    public ResettableBufferedStream(OutputStream stream, int size) {
        super(stream, size);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
