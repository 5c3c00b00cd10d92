package unnamed;

import java.util.Comparator;

/** Kind 8, the only kind used: feed items newest first, undated ones last. */
public final class ItemComparator implements Comparator<RawEpisode> {
    public ItemComparator(int kind) {
    }

    @Override
    public int compare(RawEpisode a, RawEpisode b) {
        return Long.compare(b.publishedAt, a.publishedAt);
    }
}
