/*
 * Applies one remote fetch result of continue-watching items to the owner's UI state. A finished
 * result with no error is filtered down to the current user's items. That result may also seed the
 * local store. Any other result stops loading and stores the exception message as syncError.
 */
package com.symerix.home

import com.symerix.room.entities.ContinueWatching
import com.symerix.util.data.DataOrException
import kotlinx.coroutines.flow.update

internal class WatchDataFromFbUpdate(
    private val result: DataOrException<List<ContinueWatching>, Boolean, Exception>,
    private val owner: HomeViewModel,
) {

    fun run() {
        if (result.e == null && !result.loading!!) {
            owner.uiState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    continueWatchingFB = result.data?.filter { it.email == owner.currentUser!!.email }!!,
                )
            }

            // Seeding runs only when the local list is empty and the remote result has items, so a
            // local list that already has rows is not reseeded here.
            if (owner.uiState.value.continueWatchingRoom.isEmpty()) {
                if (!result.data.isNullOrEmpty()) {
                    owner.populateRoomWithWatchFromFB()
                }
            }
            return
        }
        owner.uiState.update { currentState ->
            currentState.copy(
                isLoading = false,
                syncError = result.e?.message.toString(),
            )
        }
    }
}
