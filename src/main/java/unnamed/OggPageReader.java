/*
 * The constructor's kind picks one of two roles. Kind 1 reassembles Ogg packets from pages into a
 * byte buffer; any other kind holds a map and two numbers for building an HTTP source. Because the
 * fields are cast per role, readPage suits only kind 1, and createSource only the other kinds.
 */
package unnamed;

import java.io.EOFException;

public final class OggPageReader implements SourceFactory {
    public final Object state;
    public Object buffer;
    public int nextChunk;
    public boolean pendingReset;
    public int lacingOffset;

    public OggPageReader(int kind) {
        switch (kind) {
            case 1:
                this.state = new OggPageHeader();
                // 65025 is 255 segments of 255 bytes, the largest payload one page can hold; -1
                // forces a page header read first.
                this.buffer = new ParsableByteArray(new byte[65025], 0);
                this.nextChunk = -1;
                break;
            default:
                this.state = new java.util.HashMap();
                this.nextChunk = 8000;
                this.lacingOffset = 8000;
        }
    }

    // Sums lacing values from the given segment on; a value below 255 ends the packet.
    public int readLacingValue(int i) {
        int i2 = 0;
        this.lacingOffset = 0;
        while (true) {
            int i3 = this.lacingOffset;
            OggPageHeader oggPageHeader = (OggPageHeader) this.state;
            if (i + i3 >= oggPageHeader.segmentCount) {
                return i2;
            }
            int[] iArr = oggPageHeader.laceValues;
            // lacingOffset counts the laces consumed, e.g. laces 255, 255, 10 from segment 0 sum
            // to 520 with lacingOffset 3.
            this.lacingOffset = i3 + 1;
            int i4 = iArr[i + i3];
            i2 += i4;
            if (i4 != 255) {
                return i2;
            }
        }
    }

    public boolean readPage(ExtractorInput extractorInput) throws EOFException, ParserException {
        int i;
        OggPageHeader oggPageHeader = (OggPageHeader) this.state;
        ParsableByteArray parsableByteArray = (ParsableByteArray) this.buffer;
        Assertions.checkState(extractorInput != null);
        // A packet completed by the previous call is discarded before the next one is gathered.
        if (this.pendingReset) {
            this.pendingReset = false;
            parsableByteArray.reset(0);
        }
        while (!this.pendingReset) {
            int segment = this.nextChunk;
            if (segment < 0) {
                if (!oggPageHeader.skipToCapturePattern(extractorInput, -1L) || !oggPageHeader.readPageHeader(extractorInput, true)) {
                    return false;
                }
                int bytesToSkip = oggPageHeader.headerSize;
                // The continuation flag with an empty buffer means the page opens with the tail of
                // a packet whose start was never read, so those bytes are skipped along with the
                // header.
                if ((oggPageHeader.headerType & 1) == 1 && parsableByteArray.limit == 0) {
                    bytesToSkip += readLacingValue(0);
                    segment = this.lacingOffset;
                } else {
                    segment = 0;
                }
                try {
                    extractorInput.skipFully(bytesToSkip);
                    this.nextChunk = segment;
                } catch (EOFException unused) {
                    return false;
                }
            }
            int lacingValue = readLacingValue(segment);
            // Segment index just past this packet's laces.
            int i4 = this.nextChunk + this.lacingOffset;
            // A 0 lace that opens a page also ends the packet carried over from the page before.
            if (lacingValue > 0 || (this.lacingOffset > 0 && parsableByteArray.limit > 0)) {
                parsableByteArray.ensureCapacity(parsableByteArray.limit + lacingValue);
                try {
                    extractorInput.readFully(parsableByteArray.data, parsableByteArray.limit, lacingValue);
                    parsableByteArray.setLimit(parsableByteArray.limit + lacingValue);
                    // A final lace below 255 completes the packet and ends the loop; a trailing
                    // 255 leaves it open for the next page.
                    this.pendingReset = oggPageHeader.laceValues[i4 - 1] != 255;
                } catch (EOFException unused2) {
                    return false;
                }
            }
            // At the end of the page, -1 makes the next pass read a fresh header.
            if (i4 == oggPageHeader.segmentCount) {
                i = -1;
            } else {
                i = i4;
            }
            this.nextChunk = i;
        }
        return true;
    }

    @Override
    public UpstreamSource createSource() {
        return new HttpSource((String) this.buffer, this.nextChunk, this.lacingOffset, this.pendingReset, (java.util.Map) this.state);
    }
}
