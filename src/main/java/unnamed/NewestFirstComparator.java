/*
 * Sorts RegistryEntry objects by pubDate, larger first, so a pubDate of 9 comes before 5; the kind
 * argument is ignored.
 */
package unnamed;

import java.util.Comparator;

/** Kind 10: registry entries newest first. */
public final class NewestFirstComparator implements Comparator {
    public NewestFirstComparator(int kind) {
    }

    @Override
    public int compare(Object a, Object b) {
        return Long.compare(((RegistryEntry) b).pubDate, ((RegistryEntry) a).pubDate);
    }
}
