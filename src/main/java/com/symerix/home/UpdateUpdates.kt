package com.symerix.home

import com.symerix.util.data.DataOrException
import com.symerix.util.model.Update
import kotlinx.coroutines.flow.update

/**
 * Function updates [UiState.updateData] based on data or exception from the API.
 *
 * @param result of type [DataOrException] containing a list of [Update] objects.
 * @param model for accessing [HomeViewModel]'s [uiState] and updating it with updates data.
 */
fun updateUpdates(
    result: DataOrException<List<Update>, Boolean, Exception>, model: HomeViewModel
) {
    if (result.e == null && result.loading!!.not()) {
        model.uiState.update {
            // Only the first list element is stored; an empty list stores an unset Update, which
            // names no newer version.
            it.copy(isLoading = false, updateData = result.data?.firstOrNull() ?: Update())
        }
    } else {
        model.uiState.update { it.copy(isLoading = false, error = result.e?.message.toString()) }
    }
}
