package unnamed;

import android.view.textclassifier.TextClassifier;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** The resume frame of TextClassifierHelper.classifyTextSuspend. */
public final class ClassifyFrame extends ContinuationImpl {
    public final TextClassifierHelper helper;
    public int label;
    public Object result;
    public Object primaryRef;
    public Object secondaryRef;
    public AsyncMutex heldLock;
    public long range;

    public ClassifyFrame(TextClassifierHelper helper, Continuation completion) {
        super(completion);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The top bit of label marks a resume; the saved arguments in the frame are used, not these.
        this.label |= Integer.MIN_VALUE;
        return TextClassifierHelper.classifyTextSuspend(helper, "", 0L, TextClassifier.NO_OP, this);
    }
}
