package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A generic span to modify text appearance.
 *
 */
public final class TextScaleSpan extends MetricAffectingSpan {
    public final float scale;
    public final int mode;

    public TextScaleSpan(float scale, int mode) {
        this.mode = mode;
        this.scale = scale;
    }

    // mode 0 => shift the baseline by a fraction of the ascent, any other mode => skew the text
    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        switch (mode) {
            // ascent() is negative, so a positive scale shifts text up; ceil rounds toward zero,
            // e.g. ascent -20 with scale 0.33 gives -6.6, then -6.
            case 0: textPaint.baselineShift += (int) (float) Math.ceil(textPaint.ascent() * scale); break;
            // The skew adds to the current value, so nested spans accumulate.
            default: textPaint.setTextSkewX(textPaint.getTextSkewX() + scale);
        }
    }

    // mode 0 => shift the baseline by a fraction of the ascent, any other mode => skew the text
    @Override
    public final void updateDrawState(TextPaint textPaint) {
        switch (mode) {
            case 0: textPaint.baselineShift += (int) (float) Math.ceil(textPaint.ascent() * scale); break;
            default: textPaint.setTextSkewX(textPaint.getTextSkewX() + scale);
        }
    }
}
