package unnamed;

import java.util.Comparator;

/** Feed items newest first, undated ones last. */
public final class ItemComparator implements Comparator<RawEpisode> {
    @Override
    public int compare(RawEpisode a, RawEpisode b) {
        return Long.compare(b.publishedAt, a.publishedAt);
    }
}
