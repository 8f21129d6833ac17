/*
 * Holds one snapshot of details state: saved favourites and continue-watching entries, the loaded
 * anime detail, a loading flag, error text and connection status.
 */
package com.symerix.details

import com.symerix.room.entities.ContinueWatching
import com.symerix.room.entities.Favourites
import com.symerix.util.connectivity.ConnectivityObserver
import com.symerix.util.model.AnimeDetail

/**
 * Defaults mean nothing is loaded yet and the connection counts as lost until a status is set.
 */
data class UiState(
    var favouritesList: List<Favourites> = emptyList(),
    var continueWatchingList: List<ContinueWatching> = emptyList(),
    var animeDetails : AnimeDetail? = null,
    var loading: Boolean = false,
    val error: String = "",
    var connectionStatus: ConnectivityObserver.Status = ConnectivityObserver.Status.LOST
)
