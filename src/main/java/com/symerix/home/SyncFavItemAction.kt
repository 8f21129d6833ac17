/*
 * Callback for one local favourite item. It writes the current user's email onto the matching
 * remote document when the item has none. It also ends the sync state once the item is the final
 * entry of the local favourites list.
 */
package com.symerix.home

import com.symerix.room.entities.Favourites
import kotlinx.coroutines.flow.update

internal class SyncFavItemAction(
    private val favData: Favourites,
    private val owner: HomeViewModel,
) : (Void?) -> Unit {

    override fun invoke(value: Void?) {

        // The remote key is the user email and the item id joined by a dash, so id 42 gives
        // "<email>-42".
        if (favData.email.isNullOrEmpty()) {
            owner.dbFavourite
                .document("${owner.currentUser?.email}-${favData.id}")
                .update(
                    mapOf(
                        "email" to owner.currentUser?.email
                    )
                )
        }
        // Only the last local item clears the flag.
        if (favData == owner.uiState.value.favouriteListRoom.lastOrNull()) {
            owner.uiState.update { currentState ->
                currentState.copy(
                    isSyncing = false,
                )
            }
        }
    }
}
