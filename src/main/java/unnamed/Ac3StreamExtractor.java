/*
 * Detects and reads a raw AC-3 audio stream. sniff peeks past any leading ID3 tags and accepts the
 * input only after finding four consecutive sync frames, the first starting within 8192 bytes of
 * the end of the tags. init declares a single track and a seek map. Each read call then copies up
 * to 2786 bytes into the shared scratch buffer and hands them to the Ac3PayloadReader. seek clears
 * hasStarted and resets that reader, so the next read restarts sample time at zero.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;

public final class Ac3StreamExtractor implements ContainerExtractor
{
    public final Ac3PayloadReader ac3Reader;
    /**
     * Set by the first read after construction or seek; while it is false, the reader's sample
     * time is reset to zero before consuming.
     */
    public boolean hasStarted;
    public final ParsableByteArray scratch;
    
    public Ac3StreamExtractor() {
        this.ac3Reader = new Ac3PayloadReader("audio/ac3");
        this.scratch = new ParsableByteArray(2786);
    }
    
    @Override
    public final void init(final ExtractorOutputSink output) {
        final TrackIdSource idSource = new TrackIdSource(0, 1);
        this.ac3Reader.createTracks(output, idSource);
        output.finishTracks();
        output.setSeekPointMap(new SeekPointMap(-9223372036854775807L));
    }
    
    @Override
    public final int read(final ExtractorInput extractorInput, final SeekPositionHolder positionHolder) throws InterruptedIOException, UnsupportedEncodingException, ParserException {
        final ParsableByteArray scratch = this.scratch;
        // End of input is passed straight up as -1. Otherwise the limit is set to the bytes
        // actually read, so consume never sees leftover bytes from an earlier, longer read.
        final int read = extractorInput.read(scratch.data, 0, 2786);
        if (read == -1) {
            return -1;
        }
        scratch.setPosition(0);
        scratch.setLimit(read);
        if (!this.hasStarted) {
            this.ac3Reader.sampleTimeUs = 0L;
            this.hasStarted = true;
        }
        this.ac3Reader.consume(scratch);
        return 0;
    }
    
    @Override
    public final void release() {
    }
    
    @Override
    public final void seek(final long position, final long timeUs) {
        this.hasStarted = false;
        this.ac3Reader.reset();
    }
    
    @Override
    public final boolean sniff(final ExtractorInput extractorInput) {
        final ParsableByteArray scratch = new ParsableByteArray(10);
        int startPosition = 0;
        while (true) {
            final BufferedExtractorInput input = (BufferedExtractorInput)extractorInput;
            // The outer loop runs once per ID3 tag. startPosition accumulates each 10-byte header
            // plus body size, so the frame scan begins after the last tag.
            input.peekInto(scratch.data, 0, 10, false);
            scratch.setPosition(0);
            // 4801587 is the "ID3" tag marker
            if (scratch.readUnsignedInt24() != 4801587) {
                input.peekPosition = 0;
                input.advancePeek(startPosition, false);
                int validFrames = 0;
                int headerPosition = startPosition;
                while (true) {
                    input.peekInto(scratch.data, 0, 6, false);
                    scratch.setPosition(0);
                    // 2935 is the AC-3 sync word 0x0B77
                    if (scratch.readUnsignedShort() != 2935) {
                        input.peekPosition = 0;
                        ++headerPosition;
                        // A mismatch moves the candidate start one byte on, measured from
                        // startPosition. Any frames already matched stop counting toward the four.
                        if (headerPosition - startPosition < 8192) {
                            input.advancePeek(headerPosition, false);
                            validFrames = 0;
                            continue;
                        }
                    }
                    else {
                        if (++validFrames >= 4) {
                            return true;
                        }
                        final byte[] header = scratch.data;
                        int frameSize;
                        if (header.length < 6) {
                            frameSize = -1;
                        }
                        else if ((header[5] & 0xF8) >> 3 > 10) {
                            frameSize = (((header[2] & 0x7) << 8 | (header[3] & 0xFF)) + 1) * 2;
                        }
                        else {
                            final byte b = header[4];
                            frameSize = Ac3FrameSizes.lookup((b & 0xC0) >> 6, b & 0x3F);
                        }
                        if (frameSize != -1) {
                            // Six header bytes are already peeked, so only the rest of the frame
                            // is skipped to land on the next expected sync word. An unknown size
                            // (-1) ends sniffing with false.
                            input.advancePeek(frameSize - 6, false);
                            continue;
                        }
                    }
                    return false;
                }
            }
            scratch.skipBytes(3);
            final int tagLength = scratch.readSynchSafeInt();
            startPosition += tagLength + 10;
            input.advancePeek(tagLength, false);
        }
    }
}
