/*
 * Drives the running app under Robolectric to the Schedule tab and checks what its grid shows,
 * served by the catalogue HTTP server the tests start. Helpers open the tab, scroll the lazy grid
 * to a title and read each card's alpha from its modifiers. Some tests restart that server on the
 * same port with extra entries, behind a delay or not at all, each restoring its own data in a
 * finally so later tests see the usual catalogue. Waits are bounded by waitUntil timeouts, except
 * the last one, where a screen that never idles is polled frame by frame.
 */
package com.symerix.schedule

import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.sun.net.httpserver.HttpServer
import com.symerix.stubs.CatalogueServer
import com.symerix.details.dashboard
import com.symerix.details.tapDescription
import com.symerix.testing.AppTest
import com.symerix.testing.StandIns
import com.symerix.ui.R
import java.net.InetSocketAddress
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Schedule tab: spring-2024/tv from the schedule server, the title filter, reloads and the lost network. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ScheduleTest : AppTest() {
    private fun openSchedule() {
        dashboard()
        tapDescription("Schedule")
    }

    /** Whether the schedule grid holds the title, scrolling to it (the grid composes only what is on screen). */
    private fun listed(title: String, substring: Boolean = false) =
        runCatching { rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(title, substring)) }.isSuccess

    /**
     * listed both scrolls and checks, so polling it also brings the title on screen; after 10 s
     * waitUntil fails the test.
     */
    private fun waitListed(title: String) = rule.waitUntil(10_000) { listed(title) }

    /** The schedule server with a second Lantern Tide episode this season: two entries of one title. */
    private fun withTwoEpisodesOfOneShow(block: () -> Unit) = StandIns.withCatalogue(
        StandIns.catalogueWith("schedule", "{\"season\": \"spring-2024\", \"category\": \"tv\", \"title\": \"Lantern Tide\", \"episode\": \"9\", " +
            "\"timeStamp\": 1712934000, \"imageUrl\": \"images/lantern-tide.png 2x\", \"rating\": \"8.4\", \"animeStudio\": \"Harbor Light\"}"),
        block
    )

    /** How opaque each card of a spring title on screen is drawn: Modifier.alpha adds a layer, with its alpha, only below 1. */
    private fun cardAlphas() = rule.onAllNodes(hasAnyChild(springTitles.map { hasContentDescription(it) }.reduce { a, b -> a or b }))
        .fetchSemanticsNodes().map { card ->
            card.layoutInfo.getModifierInfo().firstNotNullOfOrNull { info ->
                (info.modifier as? InspectableValue)?.inspectableElements?.firstOrNull { it.name == "alpha" }?.value as? Float
            } ?: 1f
        }

    /**
     * Five spring-2024 tv titles; the size doubles as the index just past the last card in
     * scrolledGridStaysWhileTyping.
     */
    private val springTitles = listOf("Lantern Tide", "The Iron Orchard", "Paper Comet", "Velvet Signal", "Grain Ghosts")

    @Test
    fun tabListsTheSeasonsSchedule() {
        openSchedule()
        // Grain Ghosts showing is the sign that loading finished; the checks that follow are not
        // polled.
        waitListed("Grain Ghosts")
        assertTrue(listOf("Lantern Tide", "The Iron Orchard", "Paper Comet", "Velvet Signal").all(::listed))
        assertFalse(listOf("Tin Lullaby", "Evergreen").any(::listed)) // summer-2024 and the movie category
    }

    @Test
    fun twoEpisodesOfOneShowAreBothListed() = withTwoEpisodesOfOneShow {
        openSchedule()
        waitListed("Grain Ghosts")
        // Both entries share one title, so they are told apart by the episode text, with "8 on"
        // and "9 on" matched as parts of longer texts.
        assertTrue(listed("8 on", substring = true) && listed("9 on", substring = true))
    }

    /**
     * The same steps again on a wide landscape screen; this qualifier overrides the class's
     * portrait one.
     */
    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    fun twoEpisodesOfOneShowAreBothListedInLandscape() = twoEpisodesOfOneShowAreBothListed()

    @Test
    fun scrolledGridStaysWhileTyping() {
        openSchedule()
        waitListed("Grain Ghosts")
        val grid = rule.onNode(hasScrollToIndexAction())
        grid.performScrollToIndex(springTitles.size) // the space below the last row
        rule.onNode(hasSetTextAction()).performTextReplacement(" ") // every title has one: the same list
        // A positive scroll value means the grid is still scrolled away from the top after the
        // list is filtered again to the same titles.
        assertTrue(grid.fetchSemanticsNode().config[SemanticsProperties.VerticalScrollAxisRange].value() > 0f)
    }

    @Test
    fun cardsShowAgainAfterAQuickReload() {
        openSchedule()
        waitListed("Grain Ghosts")
        // the schedule server answers from now on 300 ms late: a reload that ends well within 1200 ms
        val port = URI(StandIns.base).port
        // Restarted without a port, the catalogue server answers from a new base, which frees the
        // app's port for the delaying server below.
        CatalogueServer.stop()
        val base = CatalogueServer.start()
        // This server takes the app's port and forwards each request to the catalogue server's new
        // base, dropping the path's leading slash since base ends in one.
        val late = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange ->
                Thread.sleep(300)
                val body = URI(base + exchange.requestURI.toString().drop(1)).toURL().readBytes()
                // Sending the exact length lets the body go out in one fixed-length response.
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            rule.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
            // A downward swipe from 40% to 95% of the screen height starts the pull to refresh.
            rule.onRoot().performTouchInput { swipeDown(startY = height * 0.4f, endY = height * 0.95f) }
            Thread.sleep(1000) // the answer arrives
            rule.waitForIdle()
            // Advancing the Compose clock 3000 ms lets anything timed on that clock after the
            // reload run to its end.
            rule.mainClock.advanceTimeBy(3000)
            rule.waitForIdle()
            // cardAlphas gives 1 where a card has no alpha modifier, so a single distinct value of
            // 1 means no card is left drawn faded.
            assertEquals(listOf(1f), cardAlphas().distinct())
        } finally {
            // Even when the assert fails, the delaying server is stopped and the catalogue server
            // returns to the app's port.
            late.stop(0)
            CatalogueServer.stop()
            CatalogueServer.start(port)
        }
    }

    @Test
    fun filterByTitle() {
        openSchedule()
        waitListed("Grain Ghosts")
        val field = rule.onNode(hasSetTextAction())
        // Mixed-case pAPER must still find Paper Comet, so the filter ignores case.
        field.performTextReplacement("pAPER")
        // Paper Comet is already on screen before filtering, so the wait is first for Grain Ghosts
        // to go.
        rule.waitUntil(10_000) { !shows("Grain Ghosts") }
        waitFor("Paper Comet")
        field.performTextReplacement("zzz")
        waitFor(text(R.string.schedule_not_found))
        // An empty field brings back every title, and the not-found text must go with it.
        field.performTextClearance()
        waitListed("Grain Ghosts")
        assertFalse(shows(text(R.string.schedule_not_found)))
    }

    @Test
    fun retryPullToRefreshAndLostNetwork() {
        val port = URI(StandIns.base).port
        // more is the catalogue with one extra spring tv title, Quiet Harbor, placed first in its
        // schedule section.
        val more = StandIns.catalogueWith("schedule", "{\"season\": \"spring-2024\", \"category\": \"tv\", \"title\": \"Quiet Harbor\", \"episode\": \"2\", " +
            "\"timeStamp\": 1712329200, \"imageUrl\": \"images/q.png 2x\", \"rating\": \"7.0\", \"animeStudio\": \"S\"}")
        // With the server down, the first load fails and the grid stays empty.
        CatalogueServer.stop()
        try {
            openSchedule()
            rule.waitForIdle()
            assertFalse(shows("Grain Ghosts"))
            CatalogueServer.start(port)
            tapDescription("Favourites")
            tapDescription("Schedule") // the tab asks again while it has nothing to show
            waitListed("Grain Ghosts")
            CatalogueServer.stop()
            // The grid already loaded does not fetch again by itself, so Quiet Harbor stays absent
            // until the pull to refresh below.
            CatalogueServer.start(port, more)
            assertFalse(listed("Quiet Harbor"))
            rule.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
            rule.onRoot().performTouchInput { swipeDown(startY = height * 0.4f, endY = height * 0.95f) }
            waitListed("Quiet Harbor")
        } finally {
            // The catalogue server goes back to its own data on the app's port, even when a step
            // above fails.
            CatalogueServer.stop()
            CatalogueServer.start(port)
        }
        // Setting this to false tells every registered network callback that the network is lost.
        online = false
        waitWithoutIdle(text(R.string.no_connection)) // NoConnectionComp's endless Lottie loop never lets Compose idle
    }
}
