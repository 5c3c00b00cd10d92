package unnamed;

/** Hands out track ids: firstId, firstId + step, ... */
public final class TrackIdSource {
    private int nextId;
    private final int step;

    public TrackIdSource(int firstId, int step) {
        this.nextId = firstId;
        this.step = step;
    }

    public int nextId() {
        int id = nextId;
        nextId += step;
        return id;
    }
}
