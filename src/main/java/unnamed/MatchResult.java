package unnamed;

import java.util.regex.Matcher;

/** A successful find; groupValues is filled on first use. */
public final class MatchResult {
    public final Matcher matcher;
    public MatchGroups groupValues;

    public MatchResult(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
    }
}
