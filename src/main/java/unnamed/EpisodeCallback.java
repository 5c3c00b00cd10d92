package unnamed;

/**
 * Kind 17 turns an episode entry into a copy that is not downloaded; kind 18 is the default
 * callback of a finished download, which ignores the result.
 */
public class EpisodeCallback implements Converter {
    private final int kind;

    public EpisodeCallback(int kind, byte unused) {
        this.kind = kind;
    }

    @Override
    public Object convert(Object input) {
        if (kind == 17) {
            // Mask 1023 keeps every field but downloaded.
            return RegistryEntry.copy((RegistryEntry) input, null, 0, null, null, false, false, 0L, false, 1023);
        }
        return kotlin.Unit.INSTANCE;
    }
}
