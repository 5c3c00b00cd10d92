/*
 * Builds text classification requests. ensureSupported fails with IllegalStateException below API
 * 28, where TextClassification.Request.Builder does not exist.
 */
package unnamed

import android.os.Build
import android.view.textclassifier.TextClassification

object RequestFactory {
    /** Classification requests exist from Android 9 (API 28). */
    fun ensureSupported() = check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { "Text classification needs API 28" }

    fun newBuilder(text: CharSequence, start: Int, end: Int) = TextClassification.Request.Builder(text, start, end)
}
