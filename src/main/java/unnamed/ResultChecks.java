package unnamed;

import kotlin.ResultKt;

/** A raw resume result is the value itself, or a failure marker holding the exception. */
public final class ResultChecks {
    private ResultChecks() {
    }

    /** Rethrows the exception held by a failure marker. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
