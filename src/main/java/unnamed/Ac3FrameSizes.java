package unnamed;

/** AC-3 frame sizes in bytes (ATSC A/52 table), by sample rate code and frame size code. */
public final class Ac3FrameSizes {
    private static final int[] BITRATES_KBPS = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640};
    // Words per frame at 44.1 kHz, which add one word for odd codes.
    private static final int[] WORDS_44_1 = {69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114, 1253, 1393};

    private Ac3FrameSizes() {
    }

    /** Returns -1 for the reserved rate code 3 or a frame size code past 37. */
    public static int lookup(int fscod, int frmsizecod) {
        if (fscod < 0 || fscod > 2 || frmsizecod < 0 || frmsizecod >= 38) {
            return -1;
        }
        int index = frmsizecod / 2;
        if (fscod == 1) {
            return 2 * (WORDS_44_1[index] + frmsizecod % 2);
        }
        return (fscod == 0 ? 4 : 6) * BITRATES_KBPS[index];
    }
}
