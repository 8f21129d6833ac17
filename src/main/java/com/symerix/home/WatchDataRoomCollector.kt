/*
 * Collects each list emitted by a local continue-watching flow into the owner's UI state.
 */
package com.symerix.home

import com.symerix.room.entities.ContinueWatching
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class WatchDataRoomCollector(
    private val owner: HomeViewModel,
) : FlowCollector<List<ContinueWatching>> {

    /**
     * Each emission replaces continueWatchingRoom wholesale and clears isLoading, so an empty list
     * still ends loading.
     */
    override suspend fun emit(value: List<ContinueWatching>) {
        owner.uiState.update { currentState ->
            currentState.copy(
                isLoading = false,
                continueWatchingRoom = value,
            )
        }
    }
}
