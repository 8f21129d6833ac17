/*
 * Tap handler that ignores the tap position, runs the supplied forward action, then sets the
 * shared float state to 1f so anything reading it sees the change.
 */
package com.symerix.watch.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset

class CenterControlsForwardTap(
    private val onForwardClick: () -> Unit,
    private val visibleForward: MutableFloatState
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onForwardClick()
        visibleForward.floatValue = 1f
    }
}
