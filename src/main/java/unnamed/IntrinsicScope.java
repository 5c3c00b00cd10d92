/*
 * Gives an intrinsic query the layout direction it is measured in.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

public interface IntrinsicScope {
    LayoutDirection getLayoutDirection();
}
