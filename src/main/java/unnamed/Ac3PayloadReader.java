package unnamed;

/**
 * Gathers AC-3 and E-AC-3 frames from consecutive chunks and hands each whole frame to the output
 * as one sample at sampleTimeUs.
 */
public final class Ac3PayloadReader {
    private static final int HEADER_SIZE = 8;
    private static final int[] RATES = {48000, 44100, 32000};
    private static final int[] HALF_RATES = {24000, 22050, 16000};
    private static final int[] BLOCKS = {1, 2, 3, 6};
    private static final int[] CHANNELS = {2, 1, 2, 3, 3, 4, 4, 5};

    private final String mimeType;
    // E-AC-3 frames hold at most 2048 words.
    private final byte[] frame = new byte[4096];
    private ExtractorOutputSink output;
    private int trackId;
    private boolean formatDeclared;
    // Bytes of the current frame gathered; below 2 the sync word is still being searched.
    private int bytesRead;
    private int frameSize;
    private long frameDurationUs;
    public long sampleTimeUs = -9223372036854775807L;

    public Ac3PayloadReader(String mimeType) {
        this.mimeType = mimeType;
        frame[0] = 0x0B;
        frame[1] = 0x77;
    }

    public void createTracks(ExtractorOutputSink output, TrackIdSource idSource) {
        this.output = output;
        this.trackId = idSource.nextId();
    }

    /** Takes the bytes from data's position to its limit. */
    public void consume(ParsableByteArray data) {
        while (data.bytesLeft() > 0) {
            if (bytesRead < 2) {
                int b = data.readUnsignedByte();
                bytesRead = bytesRead == 1 && b == 0x77 ? 2 : b == 0x0B ? 1 : 0;
                continue;
            }
            int target = bytesRead < HEADER_SIZE ? HEADER_SIZE : frameSize;
            int count = Math.min(data.bytesLeft(), target - bytesRead);
            data.readBytes(frame, bytesRead, count);
            bytesRead += count;
            if (bytesRead < target) {
                return;
            }
            if (target == HEADER_SIZE) {
                if (!parseHeader()) {
                    bytesRead = 0;
                }
            } else {
                output.sample(trackId, sampleTimeUs, frame, 0, frameSize);
                sampleTimeUs += frameDurationUs;
                bytesRead = 0;
            }
        }
    }

    // Reads size, rate and channels from the header in frame; false if it is not a valid one.
    private boolean parseHeader() {
        int bits = (frame[4] & 0xFF) << 24 | (frame[5] & 0xFF) << 16 | (frame[6] & 0xFF) << 8 | frame[7] & 0xFF;
        int fscod = bits >>> 30;
        int sampleRate;
        int samples;
        int channels;
        boolean enhanced = (bits >>> 19 & 0x1F) > 10;
        if (enhanced) {
            frameSize = (((frame[2] & 0x7) << 8 | (frame[3] & 0xFF)) + 1) * 2;
            int code = bits >>> 28 & 3;
            // Rate code 3 with half-rate code 3 is reserved, so no real header has it.
            if (fscod == 3 && code == 3) {
                return false;
            }
            sampleRate = fscod == 3 ? HALF_RATES[code] : RATES[fscod];
            samples = 256 * (fscod == 3 ? 6 : BLOCKS[code]);
            channels = CHANNELS[bits >>> 25 & 7] + (bits >>> 24 & 1);
        } else {
            frameSize = Ac3FrameSizes.lookup(fscod, bits >>> 24 & 0x3F);
            if (frameSize == -1) {
                return false;
            }
            sampleRate = RATES[fscod];
            samples = 1536;
            int acmod = bits >>> 13 & 7;
            // Bits used so far: fscod, frmsizecod, bsid, bsmod, acmod; then the optional mix levels.
            int used = 19;
            if ((acmod & 1) != 0 && acmod != 1) {
                used += 2;
            }
            if ((acmod & 4) != 0) {
                used += 2;
            }
            if (acmod == 2) {
                used += 2;
            }
            channels = CHANNELS[acmod] + (bits >>> (31 - used) & 1);
        }
        if (frameSize < HEADER_SIZE) {
            return false;
        }
        frameDurationUs = samples * 1000000L / sampleRate;
        if (!formatDeclared) {
            formatDeclared = true;
            output.format(trackId, enhanced ? "audio/eac3" : mimeType, channels, sampleRate);
        }
        return true;
    }

    /** Drops a partly gathered frame; the time is unset until the caller sets it. */
    public void reset() {
        bytesRead = 0;
        sampleTimeUs = -9223372036854775807L;
    }
}
