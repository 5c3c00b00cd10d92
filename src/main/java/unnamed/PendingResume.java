package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;

/** A cancellable one-shot wait: awaitResult suspends until resume is called or the job is cancelled. */
public final class PendingResume extends CancellableContinuationImpl<Object> {
    public PendingResume(int mode, Continuation<Object> delegate) {
        super(delegate, mode);
    }

    public void init() {
        initCancellability();
    }

    public void resume(Object value) {
        resumeWith(value);
    }

    /** The value if already resumed, else COROUTINE_SUSPENDED (the delegate is resumed later). */
    public Object awaitResult() {
        return getResult();
    }
}
