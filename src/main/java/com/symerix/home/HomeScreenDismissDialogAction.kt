/*
 * Closes the dialog by passing false to the supplied setter.
 */
package com.symerix.home

class HomeScreenDismissDialogAction(
    private val setDialog: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        setDialog(false)
    }
}
