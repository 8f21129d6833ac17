/*
 * Sets isSyncing to false in the owner's UI state through an atomic update and keeps all other
 * fields.
 */
package com.symerix.home

import kotlinx.coroutines.flow.update

internal class PopulateWatchRoomEnd(private val owner: HomeViewModel) {

    fun run() {
        owner.uiState.update { currentState ->
            currentState.copy(
                isSyncing = false,
            )
        }
    }
}
