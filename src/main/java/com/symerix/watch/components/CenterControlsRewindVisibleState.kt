/*
 * Factory returning a new float state starting at 0f; each call creates a separate object.
 */
package com.symerix.watch.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

object CenterControlsRewindVisibleState : () -> MutableFloatState {
    override fun invoke(): MutableFloatState {
        return mutableFloatStateOf(0f)
    }
}
