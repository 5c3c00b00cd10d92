/*
 * Static wrappers around Kotlin text functions so that Java code can call them as plain methods.
 */
package unnamed;

import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {
    }

    /** Trims every whitespace character, the no-break space included. */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static boolean contains(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    public static int indexOf(int start, CharSequence text, String sub, boolean ignoreCase) {
        // start comes first here but is passed third to Kotlin's indexOf. The result is -1 when
        // sub is absent.
        return StringsKt.indexOf(text, sub, start, ignoreCase);
    }

    public static String padTwoDigits(String digits) {
        // "7" becomes "07"; strings of two or more characters are returned unchanged.
        return StringsKt.padStart(digits, 2, '0');
    }
}
