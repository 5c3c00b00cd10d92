/*
 * Places one child during layout, with the placement call chosen by a fixed mode. Modes 0, 4 and
 * 6, and any unlisted value, use placeAt. Modes 1, 2, 5, 8 and 9 use placeRelativeAt, and mode 7
 * uses placeLayerAt.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;
import kotlin.Unit;

/**
 * Every mode places the target at the origin except mode 3, and each mode returns
 * Unit.INSTANCE.
 */
public final class PlaceChildAction implements Converter
{
    public final int mode;
    public final PlaceableNode target;
    
    public PlaceChildAction(final PlaceableNode target, final int mode) {
        this.mode = mode;
        this.target = target;
    }
    
    @Override
    public final Object convert(final Object o) {
        final Unit done = Unit.INSTANCE;
        // The argument must be a PlacementContext; anything else fails the cast.
        final PlacementContext scope = (PlacementContext)o;
        switch (this.mode) {
            default: {
                PlacementContext.placeAt(scope, this.target, 0, 0);
                return done;
            }
            case 9: {
                PlacementContext.placeRelativeAt(scope, this.target, 0, 0);
                return done;
            }
            case 8: {
                PlacementContext.placeRelativeAt(scope, this.target, 0, 0);
                return done;
            }
            case 7: {
                PlacementContext.placeLayerAt(scope, this.target, 0, 0);
                return done;
            }
            case 6: {
                PlacementContext.placeAt(scope, this.target, 0, 0);
                return done;
            }
            case 5: {
                PlacementContext.placeRelativeAt(scope, this.target, 0, 0);
                return done;
            }
            case 4: {
                PlacementContext.placeAt(scope, this.target, 0, 0);
                return done;
            }
            case 3: {
                // In right-to-left layouts, mode 3 right-aligns the target. x is the parent width
                // minus the target width, packed into the high 32 bits with y at 0, then added to
                // the target's own offset; a parent of 300 and a width of 100 give x = 200.
                // Left-to-right layouts and zero-width parents use only the offset.
                if (scope.getLayoutDirection() == LayoutDirection.Ltr || scope.getParentWidth() == 0) {
                    PlacementContext.beginPlacement(scope, this.target);
                    this.target.placeAtPosition(IntOffsets.plus(0L, this.target.offset), 0.0f, null);
                }
                else {
                    final long position = (long)(scope.getParentWidth() - this.target.width) << 32;
                    PlacementContext.beginPlacement(scope, this.target);
                    this.target.placeAtPosition(IntOffsets.plus(position, this.target.offset), 0.0f, null);
                }
                return done;
            }
            case 2: {
                PlacementContext.placeRelativeAt(scope, this.target, 0, 0);
                return done;
            }
            case 1: {
                PlacementContext.placeRelativeAt(scope, this.target, 0, 0);
                return done;
            }
            case 0: {
                PlacementContext.placeAt(scope, this.target, 0, 0);
                return done;
            }
        }
    }
}
