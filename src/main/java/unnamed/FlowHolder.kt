package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class FlowHolder(initial: Any?) {
    @JvmField val state = MutableStateFlow(initial)

    fun update(fn: (Any?) -> Any?) = state.update(fn)
}
