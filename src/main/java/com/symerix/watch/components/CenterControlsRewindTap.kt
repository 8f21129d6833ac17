/*
 * Tap handler that ignores the tap position, runs the supplied rewind action, then sets the shared
 * float state to 1f so anything reading it sees the change.
 */
package com.symerix.watch.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset

class CenterControlsRewindTap(
    private val onRewindClick: () -> Unit,
    private val visibleRewind: MutableFloatState
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onRewindClick()
        visibleRewind.floatValue = 1f
    }
}
