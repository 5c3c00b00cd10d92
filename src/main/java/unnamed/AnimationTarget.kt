package unnamed

import androidx.compose.ui.unit.IntOffset

/** Unpacks x from the high 32 bits and y from the low 32 bits. */
fun AnimationTarget(packed: Long): IntOffset = IntOffset((packed shr 32).toInt(), packed.toInt())
