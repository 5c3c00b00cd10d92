/*
 * Defines a semantics key and a helper that shifts a packed float pair.
 */
package unnamed;

import androidx.compose.ui.semantics.SemanticsPropertyKey;

public abstract class SelectionHandles
{
    public static final SemanticsPropertyKey TAG;
    
    static {
        // Merging keeps the parent's value when it is non-null, and otherwise the child's.
        TAG = new SemanticsPropertyKey<Object>("SelectionHandleInfo", (parent, child) -> parent != null ? parent : child);
    }
    
    public static final long decrementHeight(final long n) {
        // Only the low float drops by 1, so (3.0, 5.0) becomes (3.0, 4.0).
        final float x = Float.intBitsToFloat((int)(n >> 32));
        final float y = Float.intBitsToFloat((int)(n & 0xFFFFFFFFL)) - 1.0f;
        final long xBits = Float.floatToRawIntBits(x);
        return Float.floatToRawIntBits(y) & 0xFFFFFFFFL | xBits << 32;
    }
}
