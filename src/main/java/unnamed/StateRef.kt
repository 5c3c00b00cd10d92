package unnamed

import androidx.compose.runtime.MutableState

typealias StateRef = MutableState<Any?>
