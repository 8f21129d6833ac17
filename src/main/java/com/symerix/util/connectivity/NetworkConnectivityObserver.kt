/*
 * Turns ConnectivityManager's default-network callbacks into a Flow of
 * ConnectivityObserver.Status. Each of the four system callbacks maps to one status, which is sent
 * into the callbackFlow channel. distinctUntilChanged then drops a status equal to the one just
 * emitted.
 */
package com.symerix.util.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class NetworkConnectivityObserver(context: Context) : ConnectivityObserver {

    /**
     * Looked up once, when the observer is built; every observe() call reuses it.
     */
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Each collector registers its own callback on the default network, and unregisters it when
     * collection stops. Nothing is emitted until the system reports the first change.
     */
    override fun observe(): Flow<ConnectivityObserver.Status> {
        return callbackFlow {
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // trySend never suspends the system callback. If the channel's buffer is full
                    // or already closed, the status is dropped instead of blocking.
                    trySend(ConnectivityObserver.Status.AVAILABLE)
                }

                override fun onLosing(network: Network, maxMsToLive: Int) {
                    super.onLosing(network, maxMsToLive)
                    trySend(ConnectivityObserver.Status.LOSING)
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    trySend(ConnectivityObserver.Status.LOST)
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    trySend(ConnectivityObserver.Status.UNAVAILABLE)
                }
            }

            connectivityManager.registerDefaultNetworkCallback(callback)
            // awaitClose keeps the producer alive until the collector cancels, and callbackFlow
            // throws if the block returns without it. The callback is unregistered only here.
            awaitClose {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }.distinctUntilChanged()
    }
}
