package com.symerix.home

import com.symerix.room.entities.ContinueWatching
import com.symerix.room.entities.Favourites
import kotlinx.coroutines.flow.first
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloudSyncTest : HomeTestBase() {
    @Test
    fun roomDataGoesUpUnderTheUsersEmail() {
        val email = signIn()
        room {
            setCurrentEpisodeAndPlayBack(ContinueWatching(id = "lantern-tide", title = "Lantern Tide", email = email, timeStamp = 5L, episodeNumber = 4f))
            setFavourite(Favourites(id = "iron-orchard", title = "The Iron Orchard", email = email, timeStamp = 6L))
        }
        home()
        until(20_000) { "$email-lantern-tide" in docIds("WatchData") && "$email-iron-orchard" in docIds("Favourites") }
        idle() // the writes' listeners, before the screen goes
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
        until {
            room { getCurrentEpisodeAndPlayback().first() }.map { it.id } == listOf("lantern-tide") &&
                room { getAllFavourites().first() }.map { it.id } == listOf("velvet-signal")
        }
    }
}
