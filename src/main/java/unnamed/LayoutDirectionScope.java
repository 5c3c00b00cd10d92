package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

/** A measure scope over an intrinsic query's scope, laid out in the given direction. */
public final class LayoutDirectionScope implements LayoutScope {
    private final LayoutDirection direction;

    public LayoutDirectionScope(IntrinsicScope base, LayoutDirection direction) {
        this.direction = direction;
    }

    @Override
    public LayoutDirection getLayoutDirection() {
        return direction;
    }
}
