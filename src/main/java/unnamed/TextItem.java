package unnamed;

import java.util.Objects;

/** A text style: colour (packed Color) and font size / line height (packed text units). */
public final class TextItem {
    public final long color;
    public final long fontSize;
    public final Object fontWeight;
    public final Object fontFamily;
    public final long lineHeight;

    private TextItem(long color, long fontSize, Object fontWeight, Object fontFamily, long lineHeight) {
        this.color = color;
        this.fontSize = fontSize;
        this.fontWeight = fontWeight;
        this.fontFamily = fontFamily;
        this.lineHeight = lineHeight;
    }

    /** A set mask bit gives that field its default: bit 0 colour, 1 font size, 2 weight, 17 line height. */
    public TextItem(long color, long fontSize, Object fontWeight, long unused3, int unused4, long lineHeight, int mask) {
        this((mask & 1) != 0 ? 16L : color, (mask & 2) != 0 ? TextUnits.UNSPECIFIED : fontSize,
                (mask & 4) != 0 ? null : fontWeight, null, (mask & 0x20000) != 0 ? TextUnits.UNSPECIFIED : lineHeight);
    }

    /** A set keep bit keeps src's field: bit 0 colour, 1 font size, 2 weight, 5 family, 17 line height. */
    public static TextItem copy(TextItem src, long color, Object font, long fontSize, long lineHeight, int keep) {
        return new TextItem((keep & 1) != 0 ? src.color : color, (keep & 2) != 0 ? src.fontSize : fontSize,
                (keep & 4) != 0 ? src.fontWeight : font, (keep & 32) != 0 ? src.fontFamily : font,
                (keep & 0x20000) != 0 ? src.lineHeight : lineHeight);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TextItem)) return false;
        final TextItem t = (TextItem) o;
        return color == t.color && fontSize == t.fontSize && lineHeight == t.lineHeight
                && Objects.equals(fontWeight, t.fontWeight) && Objects.equals(fontFamily, t.fontFamily);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, fontSize, fontWeight, fontFamily, lineHeight);
    }
}
