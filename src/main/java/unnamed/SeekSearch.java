package unnamed;

import java.util.Arrays;

public final class SeekSearch {
    private SeekSearch() {
    }

    /**
     * Index of the last value below key, or of the first value equal to it if inclusive; 0 when
     * every value is above key. The array must be sorted.
     */
    public static int floorIndex(long[] values, long key, boolean inclusive) {
        int i = Arrays.binarySearch(values, key);
        if (i < 0) {
            i = -(i + 2);
        } else {
            while (i > 0 && values[i - 1] == key) {
                i--;
            }
            if (!inclusive) {
                i--;
            }
        }
        return Math.max(i, 0);
    }
}
