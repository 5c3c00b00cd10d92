package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.unit.IntOffset

typealias TargetAnimator = Animatable<IntOffset, AnimationVector2D>
