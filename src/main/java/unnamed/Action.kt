package unnamed

typealias Action = Runnable
