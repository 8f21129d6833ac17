/*
 * Screen state for favourites; before any update it holds an empty list and a LOST connection.
 */
package com.symerix.favourites

import com.symerix.room.entities.Favourites
import com.symerix.util.connectivity.ConnectivityObserver

data class UiState(
    var favouritesList: List<Favourites> = emptyList(),
    var connectionStatus: ConnectivityObserver.Status = ConnectivityObserver.Status.LOST
)
