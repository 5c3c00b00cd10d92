/*
 * Converts between px, dp and packed Sp values for a given density and font scale. Dp and px
 * differ by a plain density factor. Sp and dp differ by the font scale, using the platform
 * FontScaleConverter curve on SDK 35 and later when the scale is at least 1.03. Sizes are two
 * floats packed into one long, and one reserved value passes through unchanged.
 */
package unnamed;

import android.content.res.FontScaleConverter;
import android.os.Build;
import androidx.compose.ui.util.InlineClassHelperKt;

public interface Density
{
    float getFontScale();
    
    float getDensity();
    
    /**
     * Divides by getDensity, the inverse of toPxFromDp.
     */
    default float pxToDp(final int n) {
        return n / this.getDensity();
    }
    
    default float pxToDp(final float n) {
        return n / this.getDensity();
    }
    
    /**
     * Non-Sp input is reported but still converted, going from Sp to dp and then dp to px. For
     * example, 10sp at font scale 1.0 and density 2 gives 20px.
     */
    default float toPx(final long n) {
        // 4294967296L is the Sp unit type
        if (TextUnits.typeOf(n) != 4294967296L) {
            ErrorReporter.report("Only Sp can convert to Px");
        }
        return this.toPxFromDp(this.toDp(n));
    }
    
    default long dpToSpPacked(final float dpValue) {
        float n;
        // From a font scale of 1.03 up, a nonlinear curve is used if one exists. Below that, or
        // with no curve, scaling is linear.
        if (this.getFontScale() >= 1.03f) {
            final FontScaleConverter curve = Build.VERSION.SDK_INT >= 35 ? FontScaleConverter.forScale(this.getFontScale()) : null;
            if (curve != null) {
                n = curve.convertDpToSp(dpValue);
            }
            else {
                n = dpValue / this.getFontScale();
            }
        }
        else {
            n = dpValue / this.getFontScale();
        }
        // Example without a curve: 20dp at font scale 2.0 packs 10 as Sp.
        return TextUnits.pack(n, 4294967296L);
    }
    
    default float toDp(final long n) {
        if (TextUnits.typeOf(n) != 4294967296L) {
            ErrorReporter.report("Only Sp can convert to Px");
        }
        if (this.getFontScale() >= 1.03f) {
            final FontScaleConverter curve = Build.VERSION.SDK_INT >= 35 ? FontScaleConverter.forScale(this.getFontScale()) : null;
            float n3;
            if (curve != null) {
                n3 = curve.convertSpToDp(TextUnits.valueOf(n));
            }
            else {
                n3 = this.getFontScale() * TextUnits.valueOf(n);
            }
            return n3;
        }
        return this.getFontScale() * TextUnits.valueOf(n);
    }
    
    /**
     * Infinite results map to Integer.MAX_VALUE. Finite values round to nearest with halves up:
     * for example, 3dp at density 1.5 gives 4.5, which rounds to 5.
     */
    default int roundToPx(final float n) {
        final float pxFromDp = this.toPxFromDp(n);
        int round;
        if (!Float.isInfinite(pxFromDp)) {
            round = Math.round(pxFromDp);
        }
        else {
            round = Integer.MAX_VALUE;
        }
        return round;
    }
    
    default float toPxFromDp(final float n) {
        return n * this.getDensity();
    }
    
    default long toPxSize(final long n) {
        // 9205357640488583168L marks an unspecified packed size
        long floatToRawIntBits = 9205357640488583168L;
        if (n != 9205357640488583168L) {
            // The high 32 bits and the low 32 bits each hold a float and are scaled separately.
            // For example, (10, 5) at density 2 becomes (20, 10).
            final float pxFromDp = this.toPxFromDp(Float.intBitsToFloat((int)(n >> 32)));
            final float pxFromDp2 = this.toPxFromDp(Float.intBitsToFloat((int)(n & 0xFFFFFFFFL)));
            floatToRawIntBits = Float.floatToRawIntBits(pxFromDp2);
            return (long)Float.floatToRawIntBits(pxFromDp) << 32 | (floatToRawIntBits & 0xFFFFFFFFL);
        }
        return 9205357640488583168L;
    }
    
    /**
     * Px goes to dp by density, then to Sp by font scale.
     */
    default long toSpPacked(final float n) {
        return this.dpToSpPacked(this.pxToDp(n));
    }
    
    /**
     * Inverse of toPxSize, dividing each packed float by density. The reserved unspecified value
     * stays as it is.
     */
    default long toDpSize(long b) {
        if (b != 9205357640488583168L) {
            final float dpFromPx = this.pxToDp(Float.intBitsToFloat((int)(b >> 32)));
            final float dpFromPx2 = this.pxToDp(Float.intBitsToFloat((int)(b & 0xFFFFFFFFL)));
            b = InlineClassHelperKt.packFloats(dpFromPx, dpFromPx2);
        }
        else {
            b = 9205357640488583168L;
        }
        return b;
    }
}
