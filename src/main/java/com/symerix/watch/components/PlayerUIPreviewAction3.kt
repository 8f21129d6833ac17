/*
 * A no-argument callback whose invoke does nothing when called.
 */
package com.symerix.watch.components

object PlayerUIPreviewAction3 : () -> Unit {
    override fun invoke() {
    }
}
