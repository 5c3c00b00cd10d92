package unnamed;

import androidx.compose.ui.unit.IntOffsetKt;

public final class IntOffsets {
    /** Adds two packed IntOffsets: x (high int) and y (low int) separately. */
    public static long plus(long a, long b) {
        return IntOffsetKt.IntOffset((int) (a >> 32) + (int) (b >> 32), (int) a + (int) b);
    }
}
