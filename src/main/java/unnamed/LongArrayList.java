package unnamed;

/** Sorted seek-table sample numbers, held at their exact length. */
public final class LongArrayList {
    public long[] values;

    public LongArrayList(long... values) {
        this.values = values;
    }
}
