/*
 * Continuation for a suspending call to AwaitHelpers.await. invokeSuspend stores the resumed
 * result, sets the top bit of label and re-enters await with this object, whose fields hold its
 * state.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelayedCallContinuation extends ContinuationImpl
{
    public JobHandle job;
    public Converter next;
    public Object result;
    public int label;
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return AwaitHelpers.await(null, 0L, null, this);
    }
    
    public DelayedCallContinuation(final Continuation completion) {
        super(completion);
    }
}
