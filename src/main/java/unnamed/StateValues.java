package unnamed;

import androidx.compose.runtime.SnapshotStateKt;

public final class StateValues {
    private StateValues() {
    }

    public static StateValue of(Object value) {
        return new StateValue(SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy()));
    }
}
