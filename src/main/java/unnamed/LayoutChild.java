package unnamed;

import androidx.compose.ui.layout.IntrinsicMeasurable;

public interface LayoutChild extends IntrinsicMeasurable {
}
