/*
 * Checks the Room DAO against an in-memory database built fresh for each test under Robolectric,
 * so no test sees another's rows. Each table test writes through the DAO and reads back one
 * snapshot by taking first() of the returned Flow, which pins down how conflicts go: which writes
 * replace a row, which are ignored and which match nothing. The last test keeps three collectors
 * running on another dispatcher and checks that each Flow emits again after a write to its own
 * table, under a timeout so that a missing emission fails instead of hanging.
 */
package com.symerix.room

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.symerix.room.entities.ContinueWatching
import com.symerix.room.entities.Favourites
import com.symerix.room.entities.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AniStationDaoTest {
    private lateinit var db: AniStationDatabase
    private lateinit var dao: AniStationDao

    @Before fun setUp() {
        // An in-memory database is gone once closed, so the close in tearDown is what gives every
        // test an empty one.
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AniStationDatabase::class.java).build()
        dao = db.AniStationDao()
    }

    @After fun tearDown() = db.close()

    @Test fun settings() = runBlocking {
        dao.updateSettings(Settings(1, false)) // no row yet: nothing written
        assertEquals(emptyList<Settings>(), dao.getSettings().first())
        // The row written from Settings() reads back as Settings(1, true), as one row.
        dao.createSettings(Settings())
        assertEquals(listOf(Settings(1, true)), dao.getSettings().first())
        // A second create with the same id 1 replaces the row rather than failing or adding
        // another: the list still holds one row, now false.
        dao.createSettings(Settings(1, false))
        assertEquals(listOf(Settings(1, false)), dao.getSettings().first())
        // Now that row 1 exists the update takes effect, unlike the first call in this test.
        dao.updateSettings(Settings(1, true))
        assertEquals(listOf(Settings(1, true)), dao.getSettings().first())
    }

    @Test fun favourites() = runBlocking {
        val fav = Favourites("a", 5L, "e@x", "img", "2020", "sub", "T", "u1")
        dao.setFavourite(fav)
        // Setting the same favourite again with a changed title leaves one row, the new one, so
        // setFavourite replaces on conflict.
        dao.setFavourite(fav.copy(title = "T2"))
        assertEquals(listOf(fav.copy(title = "T2")), dao.getAllFavourites().first())
        dao.setFavourite(Favourites("b", url = "u1"))
        dao.setFavourite(Favourites("c", url = "u2"))
        // fav and row "b" both carry "u1", and only "c" is left after this, so the call removes
        // every row that carries it.
        dao.removeFavourite("u1")
        assertEquals(listOf(Favourites("c", url = "u2")), dao.getAllFavourites().first())
        dao.setFavourite(Favourites("d"))
        dao.deleteAllFavourites() // url == url: a NULL url row stays
        // Row c is deleted while d stays, so this call does not always leave the table empty.
        assertEquals(listOf(Favourites("d")), dao.getAllFavourites().first())
    }

    @Test fun continueWatching() = runBlocking {
        val cw = ContinueWatching("x", "T", "img", 1L, 2, "360p", "e", "card1", 12.5f, 11, 3000L)
        dao.setCurrentEpisodeAndPlayBack(cw)
        dao.setCurrentEpisodeAndPlayBack(cw.copy(title = "other")) // ignored
        // Only the first write's row is read back, so here a second insert of the same row keeps
        // the old one, the opposite of setFavourite.
        assertEquals(listOf(cw), dao.getCurrentEpisodeAndPlayback().first())
        // moved keeps cw's first field "x" and changes position, episode number and index, so the
        // update below acts on the stored row.
        val moved = cw.copy(currentPlaybackPosition = 9000L, episodeNumber = 13f, episodeIndex = 12)
        dao.updateCurrentEpisodeAndPlayBack(moved)
        assertEquals(listOf(moved), dao.getCurrentEpisodeAndPlayback().first())
        dao.setCurrentEpisodeAndPlayBack(ContinueWatching("y", episodeNumber = 1f))
        // ContinueWatching("y") differs from the stored y row in episodeNumber, yet the row goes
        // and moved stays, so removal does not need the whole value to match.
        dao.removeContinueWatching(ContinueWatching("y"))
        assertEquals(listOf(moved), dao.getCurrentEpisodeAndPlayback().first())
        dao.setCurrentEpisodeAndPlayBack(ContinueWatching("z", episodeNumber = 2f))
        // Unlike deleteAllFavourites, this leaves the table empty, taking both x and z.
        dao.deleteAllEpisodeAndPlayBackData()
        assertEquals(emptyList<ContinueWatching>(), dao.getCurrentEpisodeAndPlayback().first())
    }

    @Test fun flowsEmitAgainOnWrite() = runBlocking {
        // UNLIMITED capacity lets the collectors send without waiting for the test to receive, so
        // no send blocks a collector.
        val seen = Channel<List<Any>>(Channel.UNLIMITED)
        // Dispatchers.Default keeps the collectors off runBlocking's single thread, which the test
        // body holds while it waits on receive.
        val jobs = listOf(
            launch(Dispatchers.Default) { dao.getAllFavourites().collect { seen.send(it) } },
            launch(Dispatchers.Default) { dao.getCurrentEpisodeAndPlayback().collect { seen.send(it) } },
            launch(Dispatchers.Default) { dao.getSettings().collect { seen.send(it) } })
        // Each receive waits, so a Flow that never emits again would hang; the 10-second timeout
        // turns that into a failure.
        withTimeout(10_000) {
            // The three first emissions can come in any order, which is why each is compared only
            // with the empty list.
            repeat(3) { assertEquals(emptyList<Any>(), seen.receive()) }
            dao.setFavourite(Favourites("f", url = "u"))
            // One write, one receive: if this write also made another table's Flow emit, the
            // channel would hold an extra list and a later comparison would fail.
            assertEquals(listOf(Favourites("f", url = "u")), seen.receive())
            dao.setCurrentEpisodeAndPlayBack(ContinueWatching("c"))
            assertEquals(listOf(ContinueWatching("c")), seen.receive())
            dao.createSettings(Settings())
            assertEquals(listOf(Settings()), seen.receive())
        }
        // The collectors never finish on their own, and runBlocking waits for its child
        // coroutines, so it returns only once they are cancelled.
        jobs.forEach { it.cancel() }
    }
}
