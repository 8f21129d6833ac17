/*
 * A singleton String callback that ignores the given text and does nothing.
 */
package com.symerix.home

object PreviewStringCallback3 : (String) -> Unit {

    override fun invoke(s: String) {
    }

}
