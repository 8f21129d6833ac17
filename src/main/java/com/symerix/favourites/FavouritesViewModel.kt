/*
 * Exposes one UI state stream that merges the stored favourites list with the network connection
 * status. Construction starts two coroutines on the IO dispatcher in the view model's scope. Each
 * collects one upstream flow and writes only its own field through update and copy, so neither
 * overwrites the other's value. Both collections stop when the view model's scope is cancelled.
 */
package com.symerix.favourites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.symerix.repository.DetailsRepository
import com.symerix.util.connectivity.NetworkConnectivityObserver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FavouritesViewModel @Inject constructor(
    private val detailsRepository: DetailsRepository,
    private val connectivityObserver: NetworkConnectivityObserver
) : ViewModel() {

    /**
     * Starts with UiState's defaults until the first emission from each source arrives.
     */
    var uiState = MutableStateFlow(UiState())
        private set

    init {
        getAllFavourites()
        getConnectionStatus()
    }

    private fun getAllFavourites() {
        viewModelScope.launch(Dispatchers.IO) {
            // Equal consecutive lists are skipped, so an unchanged query result causes no state
            // update.
            detailsRepository.getAllFavourites().distinctUntilChanged()
                .collect { listOfFavourites ->
                    uiState.update { currentState ->
                        currentState.copy(
                            favouritesList = listOfFavourites
                        )
                    }
                }
        }
    }
    private fun getConnectionStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            // Statuses are applied without deduplication; a state equal to the current one is
            // dropped by the state flow.
            connectivityObserver.observe().collect { status ->
                uiState.update { currentState ->
                    currentState.copy(
                        connectionStatus = status
                    )
                }
            }
        }
    }

}
