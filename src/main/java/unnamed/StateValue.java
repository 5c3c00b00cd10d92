package unnamed;

import androidx.compose.runtime.MutableState;

/** One observable value of the store, held in a Compose snapshot state. */
public final class StateValue {
    private final MutableState<Object> state;

    StateValue(MutableState<Object> state) {
        this.state = state;
    }

    public Object getValue() {
        return state.getValue();
    }

    public void setValue(Object value) {
        state.setValue(value);
    }
}
