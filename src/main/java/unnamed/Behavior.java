package unnamed;

/** One behaviour of a BehaviorGroup; ids holds the pointer ids it still tracks. */
public abstract class Behavior {
    public final BehaviorList ids = new BehaviorList(new Object[4]);

    public abstract boolean dispatch(InputEvent inputEvent, ViewState viewState, EventContext context, boolean willConsume);
}
