package unnamed

import java.util.concurrent.atomic.AtomicInteger

typealias AtomicCounter = AtomicInteger
