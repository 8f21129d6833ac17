/*
 * A singleton Boolean callback that ignores its argument and does nothing.
 */
package com.symerix.home

object PreviewBooleanCallback9 : (Boolean) -> Unit {

    override fun invoke(b: Boolean) {
    }

}
