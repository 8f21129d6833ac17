package com.symerix.util.connectivity

import kotlinx.coroutines.flow.Flow

/**
 * Reports the device's network state as it changes. Screens show content on AVAILABLE and LOSING,
 * the no-connection view on LOST, and the loader for anything else.
 */
interface ConnectivityObserver {

    fun observe(): Flow<Status>

    enum class Status {
        AVAILABLE, UNAVAILABLE, LOSING, LOST
    }
}
