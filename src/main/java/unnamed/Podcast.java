/*
 * An immutable podcast record with value equality over all seven fields. copy derives a changed
 * instance while keeping the id, and SaveTask writes these fields out as podcasts.json.
 */
package unnamed;

import java.util.Objects;

/** A subscribed podcast; the id is its feed URL. newestSeen is epoch ms. */
public final class Podcast {
    public final String id;
    public final String title;
    public final String author;
    public final String artwork;
    public final long newestSeen;
    public final String etag;
    public final String lastModified;

    public Podcast(String id, String title, String author, String artwork, long newestSeen, String etag, String lastModified) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.artwork = artwork;
        this.newestSeen = newestSeen;
        this.etag = etag;
        this.lastModified = lastModified;
    }

    /** Mask bit i set keeps constructor parameter i (0 id ... 6 lastModified) as it is. */
    public static Podcast copy(Podcast p, String title, String author, String artwork, long newestSeen, String etag, String lastModified, int mask) {
        // Bit 0 is never tested, so id always comes from p. For example, mask 118 (2+4+16+32+64)
        // keeps every field except artwork, which takes the passed value.
        return new Podcast(p.id, (mask & 2) != 0 ? p.title : title, (mask & 4) != 0 ? p.author : author,
                (mask & 8) != 0 ? p.artwork : artwork, (mask & 16) != 0 ? p.newestSeen : newestSeen,
                (mask & 32) != 0 ? p.etag : etag, (mask & 64) != 0 ? p.lastModified : lastModified);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Podcast)) {
            return false;
        }
        Podcast p = (Podcast) o;
        // Strings other than id use Objects.equals, so two null titles match. hashCode hashes the
        // same seven fields, so equal podcasts give equal hashes.
        return id.equals(p.id) && Objects.equals(title, p.title) && Objects.equals(author, p.author)
                && Objects.equals(artwork, p.artwork) && newestSeen == p.newestSeen
                && Objects.equals(etag, p.etag) && Objects.equals(lastModified, p.lastModified);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, author, artwork, newestSeen, etag, lastModified);
    }
}
