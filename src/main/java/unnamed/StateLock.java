package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** Download progress (0..1) per entry id; written from the download thread. */
public final class StateLock extends ConcurrentHashMap<String, Float> {
}
