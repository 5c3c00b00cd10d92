package unnamed;

import java.util.logging.Logger;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    /** Hands an uncaught task error to the context's handler, else the thread's. */
    public static void handle(CoroutineContext context, Throwable error) {
        CoroutineExceptionHandlerKt.handleCoroutineException(context, error);
    }

    /** Logs a misuse; never throws. */
    public static void report(String message) {
        Logger.getLogger(ErrorReporter.class.getName()).warning(message);
    }
}
