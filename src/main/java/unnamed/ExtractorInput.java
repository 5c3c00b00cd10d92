package unnamed;

import java.io.EOFException;

/**
 * Input with a read position and a peek position ahead of it. Every read or skip moves the peek
 * position back to the read position.
 */
public interface ExtractorInput {
    /**
     * Copies the next {@code length} bytes after the peek position and advances it. Returns false
     * only if {@code allowEndOfInput} and the input ends before the first byte; ending partway
     * throws.
     */
    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws EOFException;

    void readFully(byte[] target, int offset, int length) throws EOFException;

    void skipFully(int length) throws EOFException;

    /** Reads up to {@code length} bytes; -1 at the end of the input. */
    int read(byte[] target, int offset, int length);

    /** Skips up to {@code length} bytes; -1 at the end of the input. */
    int skip(int length);

    long getPosition();

    long getPeekPosition();

    void resetPeekPosition();
}
