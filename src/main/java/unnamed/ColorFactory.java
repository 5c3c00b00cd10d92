package unnamed;

import java.util.Map;

import androidx.compose.ui.graphics.ColorKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class ColorFactory {
    private ColorFactory() {
    }

    /** Packs a 0xAARRGGBB value as a Compose color. */
    public static long color(long argb) {
        return ColorKt.Color(argb);
    }

    public static Map mapOf(Pair... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
