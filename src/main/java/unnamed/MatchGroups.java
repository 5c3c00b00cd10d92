package unnamed;

/** The groups of a match; a group that took no part gives "". */
public final class MatchGroups {
    private final MatchResult match;

    public MatchGroups(MatchResult match) {
        this.match = match;
    }

    public String get(int index) {
        String value = match.matcher.group(index);
        return value != null ? value : "";
    }
}
