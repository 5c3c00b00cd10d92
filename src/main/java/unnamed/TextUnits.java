package unnamed;

import androidx.compose.ui.unit.TextUnitKt;

/** Packed text units: the unit type sits in bits 32-39 (Sp 0x1_00000000), the float value in the low 32 bits. */
public final class TextUnits {
    public static final long UNSPECIFIED = 0x7FC00000L;

    public static long pack(float value, long type) {
        return TextUnitKt.pack(type, value);
    }

    public static long typeOf(long packed) {
        return packed & 0xFF00000000L;
    }

    public static float valueOf(long packed) {
        return Float.intBitsToFloat((int) packed);
    }
}
