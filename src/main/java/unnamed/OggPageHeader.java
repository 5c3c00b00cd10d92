package unnamed;

import java.io.EOFException;

/**
 * Header of an Ogg bitstream page.
 *
 */
public final class OggPageHeader {
  public final int[] laceValues;
  public final ParsableByteArray scratch;
  public int headerType;
  public long granulePosition;
  public int segmentCount;
  public int headerSize;
  public int bodySize;

  public OggPageHeader() {
    this.laceValues = new int[255];
    this.scratch = new ParsableByteArray(255);
  }

  /**
   * Peeks an Ogg page header and updates this {@link OggPageHeader}.
   *
   * @param input     The {@link ExtractorInput} to read from.
   * @param quiet     Whether to return {@code false} rather than throwing an exception if a page
   *                  header cannot be read.
   * @return Whether the read was successful. The read fails if the end of the input is encountered
   * without reading data.
   * @throws EOFException          If reading from the input fails.
   * @throws ParserException       If the bit stream revision is unsupported.
   */
  public final boolean readPageHeader(ExtractorInput input, boolean quiet) throws EOFException, ParserException {
    // Fields are cleared first so a failed read never leaves values from an earlier page.
    this.headerType = 0;
    this.granulePosition = 0L;
    this.segmentCount = 0;
    this.headerSize = 0;
    this.bodySize = 0;
    // Holds the fixed 27-byte part of the header; the segment table is peeked separately once its
    // length is known.
    this.scratch.reset(27);
    try {
      // 1332176723 is the "OggS" capture pattern
      if (input.peekFully(this.scratch.data, 0, 27, quiet) && this.scratch.readUnsignedInt() == 1332176723) {
        // Only revision 0 is accepted; in quiet mode another revision falls through to return
        // false.
        if (this.scratch.readUnsignedByte() != 0) {
          if (!quiet) {
            throw ParserException.create("unsupported bit stream revision");
          }
        } else {
          // Parse header fields from the scratch buffer
          this.headerType = this.scratch.readUnsignedByte(); // Header type flags
          this.granulePosition = this.scratch.readLittleEndianLong();  // Absolute granule position
          this.scratch.readLittleEndianUnsignedInt();                         // Serial number
          this.scratch.readLittleEndianUnsignedInt();                         // Page counter
          this.scratch.readLittleEndianUnsignedInt();                         // Checksum value
          this.segmentCount = this.scratch.readUnsignedByte();     // Number of page segments
          // For example, 3 segments give a header of 30 bytes.
          this.headerSize = this.segmentCount + 27; // Header size (27 bytes + segment table size)
          // Read segment table (lace values)
          this.scratch.reset(this.segmentCount);
          // This peek continues after the fixed header; in quiet mode a short table returns false
          // with the fields parsed so far left set.
          if (input.peekFully(this.scratch.data, 0, this.segmentCount, quiet)) {
            for (int i = 0; i < this.segmentCount; ++i) {
              int laceValue = this.scratch.readUnsignedByte();
              this.laceValues[i] = laceValue;
              // Lace values are 0 to 255 and at most 255 exist, so laceValues always fits; laces
              // 255, 255 and 10 give a 520-byte body.
              this.bodySize += laceValue;
            }
            return true;
          }
        }
      }
    } catch (EOFException e) {
      // End of input becomes false only in quiet mode.
      if (!quiet) {
        throw e;
      }
    }

    return false;
  }

  /**
   * Skips to the next capture pattern.
   * <p>
   * The reader's peek position is advanced to the next page's header (if found) or the
   * end of the stream.
   *
   * @param input        The {@link ExtractorInput} to read from.
   * @param limit        The limit in bytes to search to. Pass -1 to search to
   *                     the end of the input.
   * @return Whether a capture pattern was found.
   */
  public final boolean skipToCapturePattern(ExtractorInput input, long limit) throws EOFException {
    // The search peeks from the read position, so no peek may be outstanding.
    Assertions.checkArgument(input.getPosition() == input.getPeekPosition());
    this.scratch.reset(4);
    // A match needs position + 4 < limit, e.g. with limit 100 the last offset tried is 95.
    while (limit == -1L || input.getPosition() + 4L < limit) {
      boolean peeked = false;
      try {
        peeked = input.peekFully(this.scratch.data, 0, 4, true);
      } catch (EOFException e) {
        // End of input: stop searching
      }
      if (!peeked) {
        break;
      }
      // readUnsignedInt advanced the read position, so it is rewound before each comparison.
      this.scratch.setPosition(0);
      if (this.scratch.readUnsignedInt() == 1332176723) {
        // The pattern was only peeked, so the read position stays at its first byte.
        input.resetPeekPosition();
        return true;
      }
      // Advance one byte so every offset is checked.
      input.skipFully(1);
    }
    // With no match, the input is skipped to limit or to its end; skip returns -1 at the end.
    while ((limit == -1L || input.getPosition() < limit) && input.skip(1) != -1) {}
    return false;
  }

}
