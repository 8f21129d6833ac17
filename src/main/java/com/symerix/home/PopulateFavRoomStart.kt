/*
 * Sets the isSyncing flag to true in the owner's UI state and keeps every other field.
 */
package com.symerix.home

import kotlinx.coroutines.flow.update

internal class PopulateFavRoomStart(private val owner: HomeViewModel) {

    fun run() {
        owner.uiState.update { currentState ->
            currentState.copy(
                isSyncing = true,
            )
        }
    }
}
