/*
 * Implements ExtractorInput over an InputStream with one growable buffer whose index 0 is always
 * the read position. Peeks move peekPosition past that point and fill the buffer as needed, so
 * peeked bytes stay available. Reads, skips and readFully copy from the front of the buffer and
 * then shift the rest down, which advances position. Every read-type call first resets the peek
 * head, so it starts at position whatever was peeked before.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/** ExtractorInput over a stream; peeked bytes are kept and later reads are served from them. */
public final class BufferedExtractorInput implements ExtractorInput {
    private final InputStream stream;
    private byte[] buffer = new byte[8192];
    // Bytes held in buffer, starting at the read position.
    private int buffered;
    private long position;
    // Peek head minus read position.
    public int peekPosition;

    public BufferedExtractorInput(InputStream stream) {
        this.stream = stream;
    }

    // Buffers at least count bytes if the stream has them; returns whether it did.
    private boolean fill(int count) {
        while (buffered < count) {
            if (count > buffer.length) {
                // Grows to count or to double the capacity, whichever is larger; for example, a
                // buffer of 8192 bytes that needs 10000 grows to 16384.
                buffer = Arrays.copyOf(buffer, Math.max(count, buffer.length * 2));
            }
            int read;
            try {
                read = stream.read(buffer, buffered, buffer.length - buffered);
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
            // A negative read means end of stream; bytes buffered so far stay for later calls.
            if (read < 0) {
                return false;
            }
            buffered += read;
        }
        return true;
    }

    private void consume(int count) {
        // Moving the remaining bytes to the front keeps index 0 at the read position.
        System.arraycopy(buffer, count, buffer, 0, buffered - count);
        buffered -= count;
        position += count;
        peekPosition = 0;
    }

    public boolean advancePeek(int length, boolean allowEndOfInput) {
        if (!fill(peekPosition + length)) {
            // End of input is reported cleanly only when nothing was buffered past the peek head;
            // a partial peek throws EOFException instead.
            if (allowEndOfInput && buffered == peekPosition) {
                return false;
            }
            // sneakyThrow lets the checked EOFException escape a method that does not declare it.
            throw sneakyThrow(new EOFException());
        }
        peekPosition += length;
        return true;
    }

    public boolean peekInto(byte[] target, int offset, int length, boolean allowEndOfInput) {
        if (!advancePeek(length, allowEndOfInput)) {
            return false;
        }
        System.arraycopy(buffer, peekPosition - length, target, offset, length);
        return true;
    }

    @Override
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws EOFException {
        return peekInto(target, offset, length, allowEndOfInput);
    }

    @Override
    public void readFully(byte[] target, int offset, int length) throws EOFException {
        peekPosition = 0;
        peekInto(target, offset, length, false);
        consume(length);
    }

    @Override
    public void skipFully(int length) throws EOFException {
        peekPosition = 0;
        advancePeek(length, false);
        consume(length);
    }

    @Override
    public int read(byte[] target, int offset, int length) {
        return take(length, target, offset);
    }

    @Override
    public int skip(int length) {
        return take(length, null, 0);
    }

    // Takes up to length buffered bytes (reading the stream once if none are), copying them to
    // target unless it is null.
    private int take(int length, byte[] target, int offset) {
        peekPosition = 0;
        if (length == 0) {
            return 0;
        }
        // Returns -1 only when the stream is exhausted and nothing is buffered.
        if (!fill(1)) {
            return -1;
        }
        // Serves only what is already buffered, so the count can be short even before end of
        // stream.
        int count = Math.min(length, buffered);
        if (target != null) {
            System.arraycopy(buffer, 0, target, offset, count);
        }
        consume(count);
        return count;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public long getPeekPosition() {
        return position + peekPosition;
    }

    @Override
    public void resetPeekPosition() {
        peekPosition = 0;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Casting to the generic type skips the checked-exception rule, so any Throwable is thrown
        // unchanged.
        throw (T) thrown;
    }
}
