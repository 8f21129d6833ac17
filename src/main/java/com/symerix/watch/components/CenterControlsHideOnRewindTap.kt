/*
 * Tap handler that ignores the tap position and only calls hideUi.
 */
package com.symerix.watch.components

import androidx.compose.ui.geometry.Offset

class CenterControlsHideOnRewindTap(
    private val hideUi: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        hideUi()
    }
}
