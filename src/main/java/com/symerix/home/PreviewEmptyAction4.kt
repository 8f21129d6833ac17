/*
 * A singleton no-argument action whose invoke has an empty body and does nothing.
 */
package com.symerix.home

object PreviewEmptyAction4 : () -> Unit {

    override fun invoke() {
    }

}
