/*
 * A singleton no-argument action whose invoke has an empty body and does nothing.
 */
package com.symerix.home

object PreviewEmptyAction11 : () -> Unit {

    override fun invoke() {
    }

}
