package com.symerix.home

import com.symerix.util.data.DataOrException
import com.symerix.util.model.RecentEpisode
import kotlinx.coroutines.flow.update

/**
 * Function that updates [UiState.recentEpisodes] with data from the API
 * based on data or exception.
 *
 * @param result of type [DataOrException] containing a list of [RecentEpisode] objects (recent episodes).
 * @param model for accessing [HomeViewModel]'s [uiState] and updating it with recent episodes data.
 *
 * If exception occurs or result is loading, update uiState with error message otherwise update
 * [UiState.recentEpisodes] with recent episodes data.
 */
fun updateRecentEpisodes(
    result: DataOrException<List<RecentEpisode>, Boolean, Exception>, model: HomeViewModel
) {
    // The shared isLoading flag is cleared by whichever of the home requests finishes, not only
    // this one.
    if (result.e == null && result.loading!!.not()) {
        model.uiState.update { it.copy(isLoading = false, recentEpisodes = result.data!!) }
    } else {
        // Both branches set isLoading to false, so a still-loading result hides the spinner and
        // reports an error.
        model.uiState.update { it.copy(isLoading = false, error = result.e?.message.toString()) }
    }
}
