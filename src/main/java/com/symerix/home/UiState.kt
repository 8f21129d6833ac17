/*
 * Holds one immutable-by-copy snapshot of the home screen's data: loading, syncing and dialog
 * flags, error texts, slider, episode and update content, plus continue-watching and favourites
 * lists kept separately for Room and FB sources, and the connectivity status.
 */
package com.symerix.home

import com.symerix.room.entities.ContinueWatching
import com.symerix.room.entities.Favourites
import com.symerix.util.connectivity.ConnectivityObserver
import com.symerix.util.model.RecentEpisode
import com.symerix.util.model.Slider
import com.symerix.util.model.TopAiring
import com.symerix.util.model.Update

/**
 * With no arguments it starts empty: flags false, errors blank, lists empty, no update, lastUpdate
 * zero and status LOST; continueWatchingRoom is the only val, so it changes only through copy().
 */
data class UiState(
    var showDialog: Boolean = false,
    var isDownloading: Boolean = false,
    var launchedBefore: Boolean = false,
    var isSyncing: Boolean = false,
    var isLoading: Boolean = false,
    var isLoadingSlider: Boolean = false,
    var error: String = "",
    var syncError: String = "",
    var sliderImages: List<Slider> = listOf(),
    var recentEpisodes: List<RecentEpisode> = listOf(),
    var topAiringEpisodes: List<TopAiring> = listOf(),
    var updateData: Update? = null,
    var lastUpdate: Long = 0L,
    val continueWatchingRoom: List<ContinueWatching> = listOf(),
    var continueWatchingFB: List<ContinueWatching> = listOf(),
    var favouriteListRoom: List<Favourites> = listOf(),
    var favouriteListFB: List<Favourites> = listOf(),
    var connectionStatus: ConnectivityObserver.Status = ConnectivityObserver.Status.LOST
)
