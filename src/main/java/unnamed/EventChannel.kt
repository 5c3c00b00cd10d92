package unnamed

typealias EventChannel = kotlinx.coroutines.channels.Channel<Unit>
