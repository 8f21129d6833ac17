/*
 * Callback for one local continue-watching item. It writes the current user's email onto the
 * matching remote document when the item lacks one. It also ends the sync state once the item
 * equals the final entry of the local list.
 */
package com.symerix.home

import com.symerix.room.entities.ContinueWatching
import kotlinx.coroutines.flow.update

internal class SyncWatchItemAction(
    private val watchData: ContinueWatching,
    private val owner: HomeViewModel,
) : (Void?) -> Unit {

    override fun invoke(value: Void?) {

        // The remote key is the user email, a dash and the item id, so id 7 gives "<email>-7".
        if (watchData.email.isNullOrEmpty()) {
            owner.dbWatch
                .document("${owner.currentUser?.email}-${watchData.id}")
                .update(
                    mapOf(
                        "email" to owner.currentUser?.email
                    )
                )
        }
        // Only the last local item clears the flag.
        if (watchData == owner.uiState.value.continueWatchingRoom.lastOrNull()) {
            owner.uiState.update { currentState ->
                currentState.copy(
                    isSyncing = false,
                )
            }
        }
    }
}
