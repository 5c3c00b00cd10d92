package unnamed;

import java.util.Arrays;

/** Byte array read from a position up to a limit; multi-byte reads are big-endian unless named. */
public final class ParsableByteArray {
    public byte[] data;
    public int limit;
    private int position;

    public ParsableByteArray(int size) {
        this(new byte[size], size);
    }

    public ParsableByteArray(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /** Position 0 and the given limit; a new array only if the current one is too small. */
    public void reset(int limit) {
        if (data.length < limit) {
            data = new byte[limit];
        }
        position = 0;
        this.limit = limit;
    }

    public void ensureCapacity(int capacity) {
        if (capacity > data.length) {
            data = Arrays.copyOf(data, capacity);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public void readBytes(byte[] target, int offset, int length) {
        System.arraycopy(data, position, target, offset, length);
        position += length;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        return readUnsignedShort() << 8 | readUnsignedByte();
    }

    public long readUnsignedInt() {
        return (long) readUnsignedInt24() << 8 | readUnsignedByte();
    }

    public long readLittleEndianUnsignedInt() {
        return Long.reverseBytes(readUnsignedInt()) >>> 32;
    }

    public long readLittleEndianLong() {
        return readLittleEndianUnsignedInt() | readLittleEndianUnsignedInt() << 32;
    }

    /** Four bytes of 7 bits each, most significant first (ID3 tag sizes). */
    public int readSynchSafeInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 7 | readUnsignedByte() & 0x7F;
        }
        return value;
    }
}
