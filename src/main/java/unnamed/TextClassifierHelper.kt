/*
 * Classifies a text range with an Android TextClassifier and keeps the latest ClassificationResult
 * in Compose state. classifyTextSuspend checks the cache under an AsyncMutex and returns early
 * when both the range and the text match the cached entry. Otherwise it releases the mutex, calls
 * classifyText without holding it, converts the result together with per-action icons, and takes
 * the mutex again to store it. toTextClassificationResult and buildLocaleList supply the
 * conversion and the request locales.
 */
package unnamed

import android.app.RemoteAction
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.LocaleList
import android.view.textclassifier.TextClassification
import android.view.textclassifier.TextClassifier
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class TextClassifierHelper(
    @JvmField val classifierHost: CoroutineContext,
    @JvmField val context: Context,
    @JvmField val config: ClassifierConfig,
    @JvmField val localeHints: androidx.compose.ui.text.intl.LocaleList?
) {
    @JvmField var textClassifier: TextClassifier? = null
    @JvmField val mutex = AsyncMutex()
    /**
     * Holds the last ClassificationResult; within classifyTextSuspend it is read and written only
     * while mutex is held.
     */
    @JvmField val cachedResult: MutableState<Any?> = mutableStateOf(null)
    @JvmField val lock = Any()

    companion object {
        // Suspends at two points, both on mutex.lock: label 1 means the lock for the cache check
        // was pending, and label 2 means the lock for the store was pending. The arguments are
        // kept in the frame so a resume with label 1 continues with the same text, range and
        // classifier. Returns Unit whether the cache was hit or refreshed.
        @JvmStatic
        fun classifyTextSuspend(
            helper: TextClassifierHelper,
            text: CharSequence,
            range: Long,
            classifier: TextClassifier,
            completion: Continuation<Any?>
        ): Any? {
            val mutex = helper.mutex
            var releaseLock: AsyncMutex = mutex
            val cached = helper.cachedResult
            val frame: ClassifyFrame
            // A continuation that is already a ClassifyFrame with its top bit set is this call
            // resuming, and clearing that bit restores its label; any other continuation gets a
            // new frame.
            if (completion is ClassifyFrame && (completion.label and Int.MIN_VALUE) != 0) {
                completion.label = completion.label - Int.MIN_VALUE
                frame = completion
            } else {
                frame = ClassifyFrame(helper, completion)
            }
            val outcome = frame.result
            val label = frame.label
            val done = Unit
            val suspended = COROUTINE_SUSPENDED
            val classified: ClassificationResult
            if (label == 2) {
                releaseLock = frame.secondaryRef as AsyncMutex
                classified = frame.primaryRef as ClassificationResult
                ResultChecks.throwOnFailure(outcome)
            } else {
                val locked: AsyncMutex
                val currentRange: Long
                val currentClassifier: TextClassifier
                val currentText: CharSequence
                if (label == 1) {
                    currentRange = frame.range
                    locked = frame.heldLock
                    currentClassifier = frame.secondaryRef as TextClassifier
                    currentText = frame.primaryRef as CharSequence
                    ResultChecks.throwOnFailure(outcome)
                } else if (label == 0) {
                    ResultChecks.throwOnFailure(outcome)
                    currentText = text
                    frame.primaryRef = text
                    currentClassifier = classifier
                    frame.secondaryRef = classifier
                    frame.heldLock = mutex
                    currentRange = range
                    frame.range = range
                    frame.label = 1
                    if (mutex.lock(frame) === suspended) {
                        return suspended
                    }
                    locked = mutex
                } else {
                    error("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // The finally releases the lock on both the cache-hit return and the fall-through,
                // so the classification itself runs unlocked.
                try {
                    val value = cached.value as ClassificationResult?
                    if (value != null) {
                        // A hit needs both the same packed range and text that compares equal; a
                        // different range over the same text is classified again.
                        if (currentRange == value.range && currentText == value.text) {
                            return done
                        }
                    }
                } finally {
                    locked.unlock(null)
                }
                RequestFactory.ensureSupported()
                // TextRanges splits the packed range into start and end for the request, and the
                // request carries the locale list built from the hints.
                classified = helper.toTextClassificationResult(
                    currentText,
                    currentRange,
                    currentClassifier.classifyText(
                        RequestFactory.newBuilder(currentText, TextRanges.startOf(currentRange), TextRanges.endOf(currentRange))
                            .setDefaultLocales(helper.buildLocaleList())
                            .build()
                    )
                )
                // Before locking again, the result and the mutex to release are stored in the
                // frame, so a resume with label 2 can write the cache and unlock.
                frame.primaryRef = classified
                frame.secondaryRef = releaseLock
                frame.heldLock = null
                frame.label = 2
                if (mutex.lock(frame) === suspended) {
                    return suspended
                }
            }
            // The cache write happens under the lock, and the unlock runs even if the write
            // throws.
            try {
                cached.value = classified
            } finally {
                releaseLock.unlock(null)
            }
            return done
        }
    }

    /**
     * The returned drawable list lines up with classification.actions by index; an entry is null
     * when the action's icon is not shown or no drawable is loaded.
     */
    fun toTextClassificationResult(
        text: CharSequence,
        range: Long,
        classification: TextClassification
    ): ClassificationResult {
        val size = classification.actions.size
        val drawables = ArrayList<Drawable?>(size)
        for (i in 0 until size) {
            val action = classification.actions[i]
            var shown: RemoteAction? = action
            var drawable: Drawable? = null
            // Only the first action always shows its icon.
            if (i != 0 && !action.shouldShowIcon()) {
                shown = null
            }
            if (shown != null) {
                drawable = shown.icon?.loadDrawable(context)
            }
            drawables.add(drawable)
        }
        return ClassificationResult(text, range, classification, drawables)
    }

    /**
     * Uses every hint's platform locale, in order, when hints are given, so an empty hint list
     * gives an empty LocaleList; otherwise it falls back to just the first locale of the current
     * Compose locale list.
     */
    fun buildLocaleList(): LocaleList {
        val hints = localeHints
        if (hints != null) {
            val locales = ArrayList<Locale>(SharedUtils.collectionSizeOrDefault(hints, 10))
            for (hint in hints.localeList) {
                locales.add(hint.platformLocale)
            }
            return LocaleList(*locales.toTypedArray())
        }
        return LocaleList(androidx.compose.ui.text.intl.LocaleList.current.localeList[0].platformLocale)
    }
}
