/*
 * Java-callable factories for Compose float animation specs, plus a size helper. Each factory
 * resolves defaults from a mask instead of Kotlin default arguments.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

/** Calls with a defaults mask: bit i set means parameter i keeps its default. */
object SharedUtils {
    @JvmStatic
    fun tweenSpec(durationMillis: Int, easing: Easing?, mask: Int): AnimationSpec<Float> =
        tween(durationMillis, 0, easing.takeIf { mask and 4 == 0 } ?: FastOutSlowInEasing)

    @JvmStatic
    fun springSpec(dampingRatio: Float, stiffness: Float, visibilityThreshold: Float?, mask: Int): AnimationSpec<Float> =
        spring(
            if (mask and 1 != 0) Spring.DampingRatioNoBouncy else dampingRatio,
            if (mask and 2 != 0) Spring.StiffnessMedium else stiffness,
            if (mask and 4 != 0) null else visibilityThreshold,
        )

    @JvmStatic
    fun collectionSizeOrDefault(items: Any?, default: Int): Int = (items as? Collection<*>)?.size ?: default
}
