/*
 * Marks a favourites sync as started by setting isSyncing to true in the owner's UI state.
 */
package com.symerix.home

import kotlinx.coroutines.flow.update

internal class SyncFavStart(private val owner: HomeViewModel) {

    fun run() {
        owner.uiState.update { currentState ->
            currentState.copy(
                isSyncing = true,
            )
        }
    }
}
