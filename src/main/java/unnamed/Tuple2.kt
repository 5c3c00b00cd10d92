package unnamed

typealias Tuple2 = Pair<Any?, Any?>
