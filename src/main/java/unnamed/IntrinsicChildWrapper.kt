package unnamed

import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.unit.Constraints

/**
 * Stands for a child during an intrinsic query: measuring it reports the child's [kind] intrinsic
 * of [dimension] at the other side's maximum, and the other side as its bound (0 if unbounded).
 */
class IntrinsicChildWrapper(
    val child: IntrinsicMeasurable,
    val kind: IntrinsicKind,
    val dimension: IntrinsicDimension,
    val mode: Int,
) : IntrinsicMeasurable by child {
    fun measure(constraints: Long): LayoutResult {
        val c = Constraints(constraints)
        val max = kind == IntrinsicKind.Max
        val w: Int
        val h: Int
        if (dimension == IntrinsicDimension.Width) {
            w = if (max) child.maxIntrinsicWidth(c.maxHeight) else child.minIntrinsicWidth(c.maxHeight)
            h = if (c.hasBoundedHeight) c.maxHeight else 0
        } else {
            h = if (max) child.maxIntrinsicHeight(c.maxWidth) else child.minIntrinsicHeight(c.maxWidth)
            w = if (c.hasBoundedWidth) c.maxWidth else 0
        }
        return object : LayoutResult {
            override fun getWidth() = w
            override fun getHeight() = h
        }
    }
}
