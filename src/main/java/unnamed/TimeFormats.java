/*
 * Static display helpers: two fixed ten-color palettes and a chart theme, formatters that turn
 * milliseconds, seconds and timestamps into Swedish strings, and builders for text items.
 * formatRelativeDate reads monthNames for the month part. Both item variants start from
 * buildItem's result and copy it with different override arguments.
 */
package unnamed;

import androidx.compose.ui.text.font.FontWeight;
import java.util.Calendar;
import java.util.List;

public abstract class TimeFormats {

    public static final ColorPalette darkColors = new ColorPalette(
            ColorFactory.color(4293914346L),
            ColorFactory.color(4280756007L),
            ColorFactory.color(4281348144L),
            ColorFactory.color(4279900698L),
            ColorFactory.color(4282400832L),
            ColorFactory.color(4289177508L),
            ColorFactory.color(4290756283L),
            ColorFactory.color(4292010862L),
            ColorFactory.color(4280756007L),
            ColorFactory.color(4292010862L)
    );

    public static final ColorPalette lightColors = new ColorPalette(
            ColorFactory.color(4280756007L),
            ColorFactory.color(4293914346L),
            ColorFactory.color(4293124829L),
            ColorFactory.color(4292335315L),
            ColorFactory.color(4290756283L),
            ColorFactory.color(4284440412L),
            ColorFactory.color(4282137660L),
            ColorFactory.color(4292010862L),
            ColorFactory.color(4280756007L),
            ColorFactory.color(4283390482L)
    );

    public static final ChartTheme chartTheme = new ChartTheme(new ChartConfig(7));

    public static final String formatDuration(long millis) {
        // Integer division truncates toward zero, and the max clamps negatives; 3725000 ms splits
        // into 1 h, 2 min, 5 s, while 65000 ms has no hour part, so minutes are left unpadded.
        long totalSeconds = Math.max(0, millis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        String secondsStr = StringUtils.padTwoDigits(String.valueOf(seconds));

        if (hours > 0) {
            String minutesStr = StringUtils.padTwoDigits(String.valueOf(minutes));
            return hours + ":" + minutesStr + ":" + secondsStr;
        } else {
            return minutes + ":" + secondsStr;
        }
    }

    public static final String formatMinutes(int seconds) {
        // Non-positive input gives an empty string; otherwise minutes round to nearest with a
        // floor of 1: 20 s is 0.33, rounds to 0, shown as 1; 150 s is 2.5, rounds to 3.
        if (seconds <= 0) return "";
        double s = seconds / 60.0;
        Double d = s;
        if (!Double.isNaN(d)) {
            int minutes = Math.max(1, s > 2.147483647E09 ? Integer.MAX_VALUE
                    : s < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(s));
            return minutes + " min";
        }
        ArgumentChecks.fail("Cannot round NaN value.");
        return null;
    }

    public static final String formatRelativeDate (long timestamp){
        // A zero timestamp is treated as unknown and gets its own label before any calendar work.
        if (timestamp == 0L) return "Okänt datum";
        long now = System.currentTimeMillis();

        // Both instants are cut to local midnight so the difference counts calendar days, not
        // elapsed 24-hour spans.
        Calendar calNow = Calendar.getInstance();
        calNow.setTimeInMillis(now);
        calNow.set(Calendar.HOUR_OF_DAY, 0);
        calNow.set(Calendar.MINUTE, 0);
        calNow.set(Calendar.SECOND, 0);
        calNow.set(Calendar.MILLISECOND, 0);

        Calendar calDate = Calendar.getInstance();
        calDate.setTimeInMillis(timestamp);
        calDate.set(Calendar.HOUR_OF_DAY, 0);
        calDate.set(Calendar.MINUTE, 0);
        calDate.set(Calendar.SECOND, 0);
        calDate.set(Calendar.MILLISECOND, 0);

        // 8.64E07 is milliseconds per day; rounding absorbs 23- or 25-hour days, so 47 h between
        // midnights gives 1.96, rounding to 2. Future dates give negative values and fall through
        // to the date format.
        long diffDays = CollectionUtils.roundToLong((calNow.getTimeInMillis() - calDate.getTimeInMillis()) / 8.64E07);

        if (diffDays == 0L) {
            return "I dag";
        } else if (diffDays == 1L) {
            return "Igår";
        }

        int year = calDate.get(Calendar.YEAR);
        int day = calDate.get(Calendar.DAY_OF_MONTH);
        int month = calDate.get(Calendar.MONTH);

        // Calendar.MONTH is zero-based, matching monthNames index 0 for January; day 5 in March
        // gives 5 mars, with the year appended only when it differs from the current one.
        String formatted = day + " " + monthNames.get(month);
        if (year != calNow.get(Calendar.YEAR)) {
            formatted += " " + year;
        }

        return formatted;
    }


    public static final List monthNames = CollectionUtils.listOf(new String[]{
            "jan", "feb", "mars", "april", "maj", "juni",
            "juli", "aug", "sep", "okt", "nov", "dec"
    });

    /**
     * Copies the base item with zero and null overrides; only the last argument and the weight
     * differ from buildPlainItem, which passes the normal font weight.
     */
    public static final TextItem createPlaceholder(long id, double prefixFontPercent, double lineHeight) {
        return TextItem.copy(TimeFormats.buildItem(id, prefixFontPercent, lineHeight),
                0L,
                null,
                0L, 0L, 16777183);
    }

    public static final TextItem buildItem(long id, double prefixFontPercent, double lineHeight) {
        long fontSize = TextUnits.pack((float)prefixFontPercent, 4294967296L); // 0x100000000

        // A non-positive lineHeight uses TextUnits.UNSPECIFIED instead of a packed value.
        return new TextItem(id, fontSize, null, 0L, 0,

                lineHeight > 0.0
                        ? TextUnits.pack((float)lineHeight, 4294967296L)
                        : TextUnits.UNSPECIFIED,
                16646140);
    }

    public static final TextItem buildPlainItem(long id, double prefixFontPercent, double lineHeight) {
        return TextItem.copy(TimeFormats.buildItem(id, prefixFontPercent, lineHeight),
                0L, FontWeight.Companion.getNormal(), 0L, 0L, 16777211);
    }
}
