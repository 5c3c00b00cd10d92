package unnamed;

/** A measured child: its width, its own offset, and where it was last placed. */
public class PlaceableNode {
    public int width;
    public long offset;
    public PlacementContext placedBy;
    public long position;
    public Object layer;

    public void placeAtPosition(long position, float zIndex, Object layer) {
        this.position = position;
        this.layer = layer;
    }
}
