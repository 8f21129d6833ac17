/*
 * Factory returning a new boolean state that starts as true, separate for each call.
 */
package com.symerix.watch.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object PlayerUIVisibleState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(true)
    }
}
