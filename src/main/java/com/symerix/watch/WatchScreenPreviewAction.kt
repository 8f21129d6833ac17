/*
 * No-op action object usable wherever a () -> Unit callback is required.
 */
package com.symerix.watch

internal object WatchScreenPreviewAction : () -> Unit {
    override fun invoke() {

    }
}
