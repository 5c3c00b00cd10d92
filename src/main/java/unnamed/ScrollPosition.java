package unnamed;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;

/** A scroll offset and its upper bound (unbounded until known), as snapshot state. */
public final class ScrollPosition {
    public final MutableIntState value;
    public final MutableIntState maxValue = SnapshotIntStateKt.mutableIntStateOf(Integer.MAX_VALUE);

    public ScrollPosition(int initial) {
        this.value = SnapshotIntStateKt.mutableIntStateOf(initial);
    }
}
