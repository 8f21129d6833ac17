package com.symerix.home

import com.symerix.room.entities.Favourites
import com.symerix.util.data.DataOrException
import kotlinx.coroutines.flow.update

/**
 * Function updates [UiState.favouriteListFB] with data from Firebase
 * based on data or exception from the Firebase request.
 *
 * @param result of type [DataOrException] containing a list of [Favourites] objects (favorites).
 * @param model for accessing [HomeViewModel]'s [uiState] and updating it with Firebase favorites data.
 *
 * If exception occurs or result is loading, update uiState with error message otherwise update
 * [UiState.favouriteListFB] with the current user's Firebase favorites data.
 *
 * If [UiState.favouriteListRoom] is empty and Firebase favorites data is not empty,
 * call [HomeViewModel.populateRoomWithFavFromFB] to populate the Room database with favorites from
 * Firebase.
 */
fun updateFavouritesFromFb(
    result: DataOrException<List<Favourites>, Boolean, Exception>, model: HomeViewModel
) {
    if (result.e == null && result.loading!!.not()) {
        // Only entries whose email matches the current user are kept; a null data list throws here
        // even though the check is a safe call.
        val favouritesFromFB = result.data?.filter { it.email == model.currentUser?.email }!!
        model.uiState.update {
            it.copy(isLoading = false, favouriteListFB = favouritesFromFB)
        }
        // This reads uiState after the update above, and tests the unfiltered data, so it can
        // populate Room even when no entry belongs to the current user.
        if (model.uiState.value.favouriteListRoom.isEmpty() && result.data?.isEmpty() == false) {
            model.populateRoomWithFavFromFB()
        }
    } else {
        // A loading result with no exception lands here too and stores "null" as the error
        // message.
        model.uiState.update { it.copy(isLoading = false, syncError = result.e?.message.toString()) }
    }
}
