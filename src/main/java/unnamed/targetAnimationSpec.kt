/*
 * A shared spring spec for IntOffset animations that settles within IntOffset's visibility
 * threshold.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.ui.unit.IntOffset

val targetAnimationSpec: AnimationSpec<IntOffset> = spring(visibilityThreshold = IntOffset.VisibilityThreshold)
