package com.symerix.home

import com.symerix.room.entities.Favourites
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collector class for favorites from Room database.
 *
 * This class implements the FlowCollector interface to provide updates to the
 * "favouriteListRoom" property of the provided HomeViewModel using the "update" function.
 *
 * @property model for accessing [HomeViewModel]'s [uiState] and updating it with favorites Room data.
 */
class FavouritesRoomCollector(private val model: HomeViewModel) : FlowCollector<List<Favourites>> {
    /**
     * Emit function that updates UiState with favorites Room data.
     *
     * @param value List of favorite animes from Room database.
     */
    override suspend fun emit(value: List<Favourites>) {
        // Each Room emission replaces the whole list, so an empty emission clears
        // favouriteListRoom and still ends loading.
        model.uiState.update { it.copy(isLoading = false, favouriteListRoom = value) }
    }
}
