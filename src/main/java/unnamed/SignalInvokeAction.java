package unnamed;

/**
 * An action that invokes an event handler.
 */
public final class SignalInvokeAction extends BaseAction {

    /**
     * The default instance of this action.
     */
    public static final SignalInvokeAction DEFAULT = new SignalInvokeAction(0, 2, 1);

    /**
     * Frame slot 0 must hold the handler and slot 1 its payload; whatever convert returns is
     * dropped.
     */
    @Override
    public final void execute(Frame frame, Environment environment, Attributes attributes, ActionContext context, Callback callback) {
        // Read the event handler and event payload from the frame
        Converter converter = (Converter) frame.get(0);
        Payload payload = (Payload) frame.get(1);
        // Invoke the event handler with the event payload
        converter.convert(payload);
    }

    public SignalInvokeAction(int ints, int objects, int mask) {
        super(ints, objects, mask);
    }
}
