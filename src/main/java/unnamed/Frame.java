package unnamed;

/** The argument slots an action reads. */
public final class Frame {
    private final Object[] slots;

    public Frame(Object... slots) {
        this.slots = slots;
    }

    public Object get(int index) {
        return slots[index];
    }
}
