package unnamed

typealias ObjectTable = HashMap<Any?, Any?>
