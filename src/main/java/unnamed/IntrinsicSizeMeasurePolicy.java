/*
 * Derives the four intrinsic sizes from the single measure method. Each default wraps every child
 * in an IntrinsicChildWrapper tagged with min or max and width or height. It then builds
 * constraints from the given size n and runs measure under a LayoutDirectionScope that keeps the
 * caller's layout direction. The result is the measured height or width.
 */
package unnamed;

import androidx.compose.ui.layout.IntrinsicMeasurable;
import java.util.ArrayList;
import java.util.List;

public interface IntrinsicSizeMeasurePolicy
{
    LayoutResult measure(LayoutScope scope, List measurables, long constraints);

    /**
     * Height queries put n into the second argument of LayoutConstraints.create with flag 13, and
     * width queries put it into the fourth with flag 7. Each min/max pair differs only in the
     * IntrinsicKind given to the wrappers.
     */
    default int maxIntrinsicHeight(final IntrinsicScope measureScope, final List list, final int n) {
        // The list is pre-sized to the child count, and the wrappers keep the children's order.
        final ArrayList wrapped = new ArrayList<>(list.size());
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            final IntrinsicMeasurable child = (IntrinsicMeasurable) list.get(i);
            wrapped.add(new IntrinsicChildWrapper(child, IntrinsicKind.Max, IntrinsicDimension.Height, 0));
        }
        // An empty child list still calls measure, with an empty wrapper list.
        return this.measure(new LayoutDirectionScope(measureScope, measureScope.getLayoutDirection()), wrapped, LayoutConstraints.create(0, n, 0, 0, 13)).getHeight();
    }

    default int maxIntrinsicWidth(final IntrinsicScope measureScope, final List list, final int n) {
        final ArrayList wrapped = new ArrayList<>(list.size());
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            final IntrinsicMeasurable child = (IntrinsicMeasurable) list.get(i);
            wrapped.add(new IntrinsicChildWrapper(child, IntrinsicKind.Max, IntrinsicDimension.Width, 0));
        }
        return this.measure(new LayoutDirectionScope(measureScope, measureScope.getLayoutDirection()), wrapped, LayoutConstraints.create(0, 0, 0, n, 7)).getWidth();
    }

    default int minIntrinsicHeight(final IntrinsicScope measureScope, final List list, final int n) {
        final ArrayList wrapped = new ArrayList<>(list.size());
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            final IntrinsicMeasurable child = (IntrinsicMeasurable) list.get(i);
            wrapped.add(new IntrinsicChildWrapper(child, IntrinsicKind.Min, IntrinsicDimension.Height, 0));
        }
        return this.measure(new LayoutDirectionScope(measureScope, measureScope.getLayoutDirection()), wrapped, LayoutConstraints.create(0, n, 0, 0, 13)).getHeight();
    }

    default int minIntrinsicWidth(final IntrinsicScope measureScope, final List list, final int n) {
        final ArrayList wrapped = new ArrayList<>(list.size());
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            final IntrinsicMeasurable child = (IntrinsicMeasurable) list.get(i);
            wrapped.add(new IntrinsicChildWrapper(child, IntrinsicKind.Min, IntrinsicDimension.Width, 0));
        }
        return this.measure(new LayoutDirectionScope(measureScope, measureScope.getLayoutDirection()), wrapped, LayoutConstraints.create(0, 0, 0, n, 7)).getWidth();
    }
}
