package com.symerix.home

import com.symerix.util.data.DataOrException
import com.symerix.util.model.TopAiring
import kotlinx.coroutines.flow.update

/**
 * Function updates [UiState.topAiringEpisodes] based on data or exception from the API.
 *
 * @param result of type [DataOrException] containing a list of [TopAiring] objects (top airing).
 * @param model for accessing [HomeViewModel]'s [uiState] and updating it with top airing data.
 *
 * uiState will be updated with data from API if exception is null and result is not loading;
 * otherwise the error message will be set.
 */
fun updateTopAiringEpisodes(
    result: DataOrException<List<TopAiring>, Boolean, Exception>, model: HomeViewModel
) {
    // Success requires e to be null and loading to be false; a null loading or data value throws
    // instead of reaching the error branch.
    if (result.e == null && result.loading!!.not()) {
        model.uiState.update { it.copy(isLoading = false, topAiringEpisodes = result.data!!) }
    } else {
        // error is overwritten rather than appended, so only the latest failing request's
        // message remains.
        model.uiState.update { it.copy(isLoading = false, error = result.e?.message.toString()) }
    }
}
