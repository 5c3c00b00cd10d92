package unnamed;

import java.util.regex.Pattern;

/** A compiled regular expression whose Pattern stays readable to callers. */
public final class RegexWrapper {
    public final Pattern pattern;

    public RegexWrapper(String regex) {
        this(regex, 0);
    }

    public RegexWrapper(String regex, int flags) {
        this.pattern = Pattern.compile(regex, flags);
    }
}
