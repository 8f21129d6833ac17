package com.symerix.home

import com.symerix.util.connectivity.ConnectivityObserver
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Provides connection status updates for MutableStateFlow holding home screen uiState
 *
 * This class implements the FlowCollector interface to collect connection status updates
 * from the network connectivity observer. It emits updates to the uiState property
 * of the provided HomeViewModel using the atomic update function, ensuring
 * thread safety and providing a concise way to manage state changes.
 *
 * @property model HomeViewModel Associated HomeViewModel instance to update UI state.
 *
 */
class ConnectionStatusCollector(private val model: HomeViewModel) : FlowCollector<ConnectivityObserver.Status> {

    /**
     * Emit a new connection status update to `uiState`.
     *
     * @param value status of type [ConnectivityObserver.Status] representing the new connection status.
     */
    override suspend fun emit(value: ConnectivityObserver.Status) {
        // update retries the copy on a concurrent write, so only status changes and other fields
        // set meanwhile are kept.
        model.uiState.update { it.copy(connectionStatus = value) }
    }
}
