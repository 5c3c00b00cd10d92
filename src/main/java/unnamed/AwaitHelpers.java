/*
 * A suspend function written by hand. It stores job and next in a DelayedCallContinuation frame
 * and then delays. When resumed, it reads both values back from the frame and returns
 * next.convert(job).
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.DelayKt;

public final class AwaitHelpers {
    private AwaitHelpers() {
    }

    /** Waits ms, then returns next.convert(job); returns COROUTINE_SUSPENDED while waiting. */
    public static Object await(JobHandle job, long ms, Converter next, Continuation<Object> completion) {
        DelayedCallContinuation frame;
        // A frame re-entering from its own resume has the top bit of label set.
        if (completion instanceof DelayedCallContinuation
                && (((DelayedCallContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            frame = (DelayedCallContinuation) completion;
            // Clearing the resume bit restores the plain state label, so the dispatch below sees 0
            // or 1.
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new DelayedCallContinuation(completion);
        }
        if (frame.label == 0) {
            ResultChecks.throwOnFailure(frame.result);
            frame.job = job;
            frame.next = next;
            frame.label = 1;
            // If delay suspends, the frame later resumes with label 1 and re-enters this method;
            // otherwise execution falls through at once.
            if (DelayKt.delay(ms, frame) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        } else if (frame.label == 1) {
            ResultChecks.throwOnFailure(frame.result);
            // On resume, the values saved before suspending replace the arguments of this call.
            job = frame.job;
            next = frame.next;
        } else {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return next.convert(job);
    }
}
