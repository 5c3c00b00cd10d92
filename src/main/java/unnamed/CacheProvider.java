package unnamed;

import java.io.File;

import kotlin.jvm.functions.Function0;

/**
 * Creates the media cache in the "media" folder of PodcastStore.dir. The kind argument picks the
 * value; only kind 6 is used.
 */
public final class CacheProvider implements Function0 {
    public CacheProvider(int kind) {
    }

    @Override
    public Object invoke() {
        File dir = PodcastStore.dir;
        if (dir == null) {
            throw new IllegalStateException("PodcastStore.dir is not set");
        }
        return new MediaCache(new File(dir, "media"));
    }
}
