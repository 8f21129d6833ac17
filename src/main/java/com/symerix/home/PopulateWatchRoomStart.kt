/*
 * Sets isSyncing to true in the owner's UI state through an atomic update and keeps all other
 * fields.
 */
package com.symerix.home

import kotlinx.coroutines.flow.update

internal class PopulateWatchRoomStart(private val owner: HomeViewModel) {

    fun run() {
        owner.uiState.update { currentState ->
            currentState.copy(
                isSyncing = true,
            )
        }
    }
}
