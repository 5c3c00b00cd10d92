package unnamed

import kotlin.coroutines.Continuation

typealias Completion = Continuation<Any?>
