/*
 * Exercises Home's feeds: the cards and the slider, the auto-sliding pager against a swipe, pull
 * to refresh, the server-error state and the offline state. Data comes from a Room row seeded
 * before Home opens and from Firestore documents written through doc. The server-error test points
 * the anistation.catalogUrl property at a local HttpServer that fails every request. It restores
 * the property in finally, so later tests see the usual base again. The offline test flips
 * AppTest's online flag, which HomeTestBase's background thread passes on to the registered
 * network callbacks.
 */
package com.symerix.home

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeRight
import com.google.firebase.firestore.FirebaseFirestore
import com.sun.net.httpserver.HttpServer
import com.symerix.room.entities.ContinueWatching
import com.symerix.testing.StandIns
import com.symerix.ui.R
import java.net.InetSocketAddress
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFeedsTest : HomeTestBase() {
    @Test
    fun feedsShowAndCardsOpenTheirDestinations() {
        // Seeded before home() so the continue-watching row has an entry to show when Home first
        // loads.
        room { setCurrentEpisodeAndPlayBack(ContinueWatching(id = "paper-comet", title = "Paper Comet", episodeNumber = 3f)) }
        home()
        // slider (Firestore), top airing and recent episodes (catalogue), continue watching (Room)
        waitFor(text(R.string.watch))
        waitFor("Episode 120")
        waitFor(text(R.string.continue_watching_home))

        // Index 0 because the same title can appear in more than one feed with the same
        // description.
        rule.onAllNodesWithContentDescription("The Iron Orchard")[0].performClick()

        waitFor("Mechanical trees bear fruit once a century")
        // recent episodes and continue watching open the watch route: WatchTest
    }

    @Test
    fun sliderSlidesOnAfterASwipeDuringItsAnimation() {
        home()
        waitFor(text(R.string.watch))
        val pager = rule.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasContentDescription(text(R.string.anime_image))))
        // The pager's horizontal scroll position, taken from its semantics, changes as soon as a
        // page starts to move.
        fun position() = pager.fetchSemanticsNode().config[SemanticsProperties.HorizontalScrollAxisRange].value()
        // With the clock held, frames advance only when asked, so the swipe can land in the middle
        // of an auto slide.
        rule.mainClock.autoAdvance = false
        val first = position()
        // Steps up to 500 frames, and stops stepping once the position leaves its start: the auto
        // slide has begun.
        repeat(500) { if (position() == first) rule.mainClock.advanceTimeByFrame() } // the auto slide is under way
        pager.performTouchInput { swipeRight() }
        rule.mainClock.autoAdvance = true
        rule.waitForIdle()
        val swiped = position()
        // After the swipe settles, the pager must move on its own again, showing that the
        // interrupted animation did not stop the auto slide.
        rule.waitUntil(10_000) { position() != swiped }
    }

    @Test
    fun pullToRefreshReloads() {
        // Leaves slider1 as the only page, so the Watch button after the refresh belongs to the
        // document rewritten below.
        listOf("slider2", "slider3").forEach { FirebaseFirestore.getInstance().collection("Sliders").document(it).delete() }
        home()
        // Written after Home has loaded, so only a reload can show the new title behind the
        // slider.
        doc("Sliders", "slider1", mapOf("sliderImage" to StandIns.base + "images/slider-velvet-signal.png", "id" to "velvet-signal"))
        // Drags 800 px down from the centre of the Top airing text to start the refresh.
        rule.onNodeWithText(text(R.string.top_airing)).performTouchInput { swipeDown(startY = centerY, endY = centerY + 800f) }
        rule.waitForIdle()
        // Real-time sleep lets work that is not on the test clock finish; idling before and after
        // drains what it posts.
        Thread.sleep(2500)
        rule.waitForIdle()
        rule.onNodeWithText(text(R.string.watch)).performClick()
        waitFor("A night-shift radio host")
    }

    @Test
    fun serverErrorStateShowsWhileTheServerFails() {
        // Port 0 asks the system for a free port; every request gets status 500 with no body,
        // since -1 means no response length.
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        failing.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        failing.start()
        System.setProperty("anistation.catalogUrl", "http://127.0.0.1:${failing.address.port}/")
        try {
            waitFor(text(R.string.skip_for_now), 30_000).performClick()
            waitFor(text(R.string.server_error), 20_000)
            // After 2.5 s the error must still show: it is not replaced while the server keeps
            // failing.
            Thread.sleep(2500)
            rule.waitForIdle()
            assertTrue(shows(text(R.string.server_error)))
        } finally {
            System.setProperty("anistation.catalogUrl", StandIns.base)
            failing.stop(0)
        }
    }

    @Test
    fun lostNetworkShowsNoConnection() {
        home()
        online = false
        // waitWithoutIdle because the no-connection animation loops and Compose never goes idle.
        waitWithoutIdle(text(R.string.no_connection))
        online = true
        // Turning the network back on must bring the feed back.
        waitFor(text(R.string.top_airing))
    }
}
