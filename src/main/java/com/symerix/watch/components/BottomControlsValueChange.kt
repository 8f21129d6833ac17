/*
 * A float callback that accepts a value and does nothing.
 */
package com.symerix.watch.components

object BottomControlsValueChange : (Float) -> Unit {
    override fun invoke(value: Float) {
    }
}
