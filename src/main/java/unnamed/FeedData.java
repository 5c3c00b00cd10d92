package unnamed;

import java.util.List;

/** A parsed feed: the podcast's own fields and its Episodes, newest first. */
public final class FeedData {
    public String title;
    public String author;
    public String artwork;
    public List items;
}
