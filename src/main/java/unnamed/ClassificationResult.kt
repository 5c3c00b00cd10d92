package unnamed

import android.graphics.drawable.Drawable
import android.view.textclassifier.TextClassification

/** A classification of text in range, with one icon (or null) per action. */
class ClassificationResult(
    @JvmField val text: CharSequence,
    @JvmField val range: Long,
    @JvmField val classification: TextClassification,
    @JvmField val icons: List<Drawable?>
)
