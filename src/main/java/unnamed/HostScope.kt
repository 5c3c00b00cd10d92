package unnamed

typealias HostScope = kotlin.coroutines.CoroutineContext
