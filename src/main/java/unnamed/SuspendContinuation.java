package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Frame of a hand-written suspend function: Kotlin's own resume loop and interception. */
public abstract class SuspendContinuation extends ContinuationImpl {
    public SuspendContinuation(Continuation<Object> completion) {
        super(completion);
    }
}
