/*
 * An immutable holder of ten colour values passed by position, so callers must follow the
 * constructor's argument order exactly.
 */
package unnamed;

/** The app's colours, each a packed Compose Color. */
public final class ColorPalette {
    public final long text, background, surface, surface2, border, muted, secondary, accent, onAccent, accentText;

    /**
     * Each argument is a packed long, for instance one made by ColorFactory.color from a
     * 0xAARRGGBB value.
     */
    public ColorPalette(long text, long background, long surface, long surface2, long border, long muted,
            long secondary, long accent, long onAccent, long accentText) {
        this.text = text;
        this.background = background;
        this.surface = surface;
        this.surface2 = surface2;
        this.border = border;
        this.muted = muted;
        this.secondary = secondary;
        this.accent = accent;
        this.onAccent = onAccent;
        this.accentText = accentText;
    }
}
