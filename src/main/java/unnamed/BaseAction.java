package unnamed;

/** An operation that reads intCount ints and objectCount objects from its frame. */
public abstract class BaseAction {
    public final int intCount;
    public final int objectCount;

    /** Bit i of mask set: argument i takes its default, 0. */
    public BaseAction(int ints, int objects, int mask) {
        this.intCount = (mask & 1) != 0 ? 0 : ints;
        this.objectCount = (mask & 2) != 0 ? 0 : objects;
    }

    public abstract void execute(Frame frame, Environment environment, Attributes attributes, ActionContext context, Callback callback);
}
