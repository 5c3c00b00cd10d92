package unnamed;

import java.util.Comparator;

/** Kind 10: registry entries newest first. */
public final class IndexedComparator implements Comparator {
    public IndexedComparator(int kind) {
    }

    @Override
    public int compare(Object a, Object b) {
        return Long.compare(((RegistryEntry) b).pubDate, ((RegistryEntry) a).pubDate);
    }
}
