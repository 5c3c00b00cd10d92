package unnamed

typealias BiCallable = (Any?, Any?) -> Any?
