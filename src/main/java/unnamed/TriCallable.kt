package unnamed

typealias TriCallable = (Any?, Any?, Any?) -> Any?
