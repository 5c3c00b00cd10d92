package unnamed;

import androidx.compose.ui.unit.IntOffsetKt;
import androidx.compose.ui.unit.LayoutDirection;
import kotlin.Unit;

/** The scope children are placed in: the layout direction and the parent's width. */
public class PlacementContext {
    /** The layer given by placeLayerAt: it changes nothing. */
    public static final Converter DEFAULT_LAYER = layer -> Unit.INSTANCE;
    private final LayoutDirection layoutDirection;
    private final int parentWidth;

    public PlacementContext(LayoutDirection layoutDirection, int parentWidth) {
        this.layoutDirection = layoutDirection;
        this.parentWidth = parentWidth;
    }

    public LayoutDirection getLayoutDirection() {
        return layoutDirection;
    }

    public int getParentWidth() {
        return parentWidth;
    }

    public static void beginPlacement(PlacementContext ctx, PlaceableNode node) {
        node.placedBy = ctx;
    }

    public static void placeAt(PlacementContext ctx, PlaceableNode node, int x, int y) {
        place(ctx, node, x, y, null);
    }

    /** Like placeAt, but in right-to-left layout x counts from the parent's right edge. */
    public static void placeRelativeAt(PlacementContext ctx, PlaceableNode node, int x, int y) {
        if (ctx.layoutDirection != LayoutDirection.Ltr && ctx.parentWidth != 0) {
            x = ctx.parentWidth - node.width - x;
        }
        place(ctx, node, x, y, null);
    }

    public static void placeLayerAt(PlacementContext ctx, PlaceableNode node, int x, int y) {
        place(ctx, node, x, y, DEFAULT_LAYER);
    }

    private static void place(PlacementContext ctx, PlaceableNode node, int x, int y, Object layer) {
        beginPlacement(ctx, node);
        node.placeAtPosition(IntOffsets.plus(IntOffsetKt.IntOffset(x, y), node.offset), 0.0f, layer);
    }
}
