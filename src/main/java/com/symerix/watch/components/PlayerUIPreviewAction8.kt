/*
 * A no-argument callback whose invoke does nothing when called.
 */
package com.symerix.watch.components

object PlayerUIPreviewAction8 : () -> Unit {
    override fun invoke() {
    }
}
