/*
 * Checks the two-way sync between Room and Firestore that runs once Home opens for a signed-in
 * user. It relies on HomeTestBase's signIn, room, doc, docIds and until. Cloud documents in
 * WatchData and Favourites are keyed as the email, a dash and the title id. One test pushes local
 * rows up. One refuses single documents and expects the other rows still written, plus the sync
 * error. One starts from an empty Room and expects only the user's own cloud rows to come down.
 */
package com.symerix.home

import com.google.firebase.firestore.FirebaseFirestore
import com.symerix.room.entities.ContinueWatching
import com.symerix.room.entities.Favourites
import com.symerix.ui.R
import kotlinx.coroutines.flow.first
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloudSyncTest : HomeTestBase() {
    @Test
    fun roomDataGoesUpUnderTheUsersEmail() {
        // Signing in before home() means the sync sees a user and uses this email in the document
        // keys.
        val email = signIn()
        room {
            setCurrentEpisodeAndPlayBack(ContinueWatching(id = "lantern-tide", title = "Lantern Tide", email = email, timeStamp = 5L, episodeNumber = 4f))
            setFavourite(Favourites(id = "iron-orchard", title = "The Iron Orchard", email = email, timeStamp = 6L))
        }
        home()
        // until idles the main looper each round so Firestore callbacks run; both collections must
        // hold their document.
        until(20_000) { "$email-lantern-tide" in docIds("WatchData") && "$email-iron-orchard" in docIds("Favourites") }
        idle() // the writes' listeners, before the screen goes
    }

    @Test
    fun aRefusedWriteDoesNotStopTheOthers() {
        val email = signIn()
        room {
            setCurrentEpisodeAndPlayBack(ContinueWatching(id = "lantern-tide", title = "Lantern Tide", email = email, timeStamp = 5L, episodeNumber = 4f))
            setCurrentEpisodeAndPlayBack(ContinueWatching(id = "paper-comet", title = "Paper Comet", email = email, timeStamp = 4L, episodeNumber = 2f))
            setFavourite(Favourites(id = "iron-orchard", title = "The Iron Orchard", email = email, timeStamp = 6L))
            setFavourite(Favourites(id = "velvet-signal", title = "Velvet Signal", email = email, timeStamp = 5L))
        }
        // the server refuses the first row of each list
        FirebaseFirestore.getInstance().denied += listOf("WatchData/$email-lantern-tide", "Favourites/$email-iron-orchard")
        home()
        // The refused rows are the first of each list, so seeing the second rows proves the writes
        // went on past a failure.
        until(20_000) { "$email-paper-comet" in docIds("WatchData") && "$email-velvet-signal" in docIds("Favourites") }
        // The refusal is also reported on screen with the sync error text.
        waitFor(text(R.string.sync_error))
        idle()
    }

    @Test
    fun anEmptyRoomGetsBackOnlyTheUsersRows() {
        val email = signIn()
        // The other user's documents come first (newest), so a missing filter shows at once.
        doc("WatchData", "other@example.com-paper-comet", ContinueWatching(id = "paper-comet", email = "other@example.com", timeStamp = 9L))
        doc("WatchData", "$email-lantern-tide", ContinueWatching(id = "lantern-tide", email = email, timeStamp = 2L, episodeNumber = 3f))
        doc("Favourites", "other@example.com-iron-orchard", Favourites(id = "iron-orchard", email = "other@example.com", timeStamp = 9L))
        doc("Favourites", "$email-velvet-signal", Favourites(id = "velvet-signal", email = email, timeStamp = 2L))
        home()
        // Exact list equality fails both if the other user's rows are pulled in and if the user's
        // row is missing or doubled.
        until {
            room { getCurrentEpisodeAndPlayback().first() }.map { it.id } == listOf("lantern-tide") &&
                room { getAllFavourites().first() }.map { it.id } == listOf("velvet-signal")
        }
    }
}
