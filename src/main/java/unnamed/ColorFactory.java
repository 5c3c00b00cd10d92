package unnamed;

import androidx.compose.ui.graphics.ColorKt;

public final class ColorFactory {
    private ColorFactory() {
    }

    /** Packs a 0xAARRGGBB value as a Compose color. */
    public static long color(long argb) {
        return ColorKt.Color(argb);
    }
}
