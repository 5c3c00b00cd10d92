package unnamed;

public class BehaviorGroup {
    
    public final BehaviorList behaviors = new BehaviorList(new Behavior[16]);
    public final java.util.ArrayList pool = new java.util.ArrayList(10);
    
    /**
     * Dispatches an event to every behavior of this group.
     *
     * @param inputEvent The input event.
     * @param viewState  The view state of the event.
     * @param context    The context of the event.
     * @return whether any behavior handled the event
     */
    public boolean dispatchEvent(InputEvent inputEvent, ViewState viewState, EventContext context, boolean willConsume) {
        // Dispatch the event to all behaviors
        boolean eventHandled = false;
        // Only the first size entries of the backing array are read.
        Object[] behaviorList = behaviors.content;
        Behavior behavior = null;
        for (int i = 0, len = behaviors.size; i < len; i++) {
            behavior = (Behavior) behaviorList[i];
            // dispatch runs before the || check, so every behavior gets the event even after an
            // earlier one handled it.
            if (behavior.dispatch(inputEvent, viewState, context, willConsume) || eventHandled) {
                // Mark the event as handled
                eventHandled = true;
            }
        }
        // Return whether the event was handled
        return eventHandled;
    }

    public void removeFinished(EventContext context) {
        // Remove any behaviors that no longer track any ids
        BehaviorList behaviorList = behaviors;
        int len = behaviorList.size;
        // Walking backwards lets removeAt shift later entries without skipping any not yet
        // visited.
        for (int i = len - 1; i > -1; i--) {
            Behavior behavior = (Behavior) behaviorList.content[i];
            if (behavior.ids.size == 0) {
                behaviorList.removeAt(i);
            }
        }
    }
}
