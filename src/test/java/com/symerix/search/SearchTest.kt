/*
 * Drives the running app under Robolectric from Home's search icon into search, served by the
 * catalogue HTTP server. openSearch waits for the list an empty field shows, so each test starts
 * from a loaded screen; the field is driven by replacing its text, and results are waited for by
 * their text. The tests check that a search runs only after typing stops, that an empty field and
 * a search with no match each show their own content, and that the results keep their scroll
 * position when the same search is typed again.
 */
package com.symerix.search

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextReplacement
import com.symerix.details.dashboard
import com.symerix.details.tapDescription
import com.symerix.details.waitLate
import com.symerix.testing.AppTest
import com.symerix.testing.StandIns
import com.symerix.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Search from Home's search icon: results by name, the no-results image, top airing on an empty field, Details. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class SearchTest : AppTest() {
    private fun openSearch() {
        dashboard()
        tapDescription(text(R.string.search), 30_000)
        waitLate("The Iron Orchard") // an empty field shows top airing
    }

    @Test
    fun searchByNameOpensDetails() {
        openSearch()
        // Lowercase text from the middle of the name finds the full title "Paper Comet: The Last
        // Orbit".
        rule.onNode(hasSetTextAction()).performTextReplacement("last orbit")
        waitFor("Paper Comet: The Last Orbit").performClick()
        // A line from the title's description shows that its Details screen opened.
        waitFor("The origami clubs reunite after graduation")
    }

    @Test
    fun debounceEmptyFieldAndNoMatch() {
        openSearch()
        val field = rule.onNode(hasSetTextAction())
        field.performTextReplacement("moss")
        rule.waitForIdle()
        assertFalse(shows("Moss Knight Academy")) // nothing is searched before the debounce
        // waitFor keeps polling, so the result shows once the debounce delay has passed.
        waitFor("Moss Knight Academy")
        field.performTextReplacement("zzz")
        waitFor(text(R.string.no_results_found))
        field.performTextClearance()
        // Clearing the field brings the top airing list back and the no-results image must go.
        waitFor("The Iron Orchard")
        assertFalse(shows(text(R.string.no_results_found)))
    }

    @Test
    fun quickTypingSearchesOnceItStops() {
        openSearch()
        val field = rule.onNode(hasSetTextAction())
        listOf("m", "mo", "mos", "moss", "moss ", "moss k").forEach {
            field.performTextReplacement(it)
            // Each step waits 500 ms, so the assert below holds only while the debounce delay is
            // longer than that.
            Thread.sleep(500)
        }
        assertFalse(shows("Moss Knight Academy")) // nothing was searched while typing
        waitFor("Moss Knight Academy")
    }

    @Test
    fun topAiringWithTwoEntriesOfOneTitle() = StandIns.withCatalogue(
        StandIns.catalogueWith("titles", "{\"id\": \"lantern-tide-ova\", \"title\": \"Lantern Tide\", \"image\": \"images/lantern-tide.png\", " +
            "\"description\": \"One more night at the lighthouse.\", \"status\": \"Ongoing\", \"releaseDate\": \"2024\", " +
            "\"type\": \"OVA\", \"subOrDub\": \"sub\", \"otherName\": \"\", \"genres\": [], \"views\": 90000, \"episodes\": [1]}") // next to Lantern Tide
    ) {
        // The extra titles entry is an OVA named Lantern Tide, so top airing holds two entries of
        // one name.
        openSearch()
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(2)
        // Two nodes with the text mean neither entry hides the other.
        assertEquals(2, rule.onAllNodes(hasText("Lantern Tide")).fetchSemanticsNodes().size)
    }

    @Test
    fun resultsKeepTheirPlaceWhileTyping() {
        openSearch()
        val field = rule.onNode(hasSetTextAction())
        field.performTextReplacement("a") // every title: the lowest card lies below the screen
        // performScrollTo brings the lowest card on screen before the field changes.
        waitFor("Granite Lullaby").performScrollTo()
        field.performTextReplacement("a ") // the same search
        // The card is still displayed, so typing the same search again did not send the list back
        // to the top.
        rule.onNodeWithText("Granite Lullaby").assertIsDisplayed()
    }

    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    fun landscapeResultsKeepTheirPlace() {
        openSearch()
        val field = rule.onNode(hasSetTextAction())
        field.performTextReplacement("a")
        waitFor("Lantern Tide")
        val grid = rule.onNode(hasScrollToIndexAction())
        grid.performScrollToIndex(6)
        field.performTextReplacement("a ") // the same search
        // A positive scroll value means the grid kept its place after the same search was typed
        // again.
        assertTrue(grid.fetchSemanticsNode().config[SemanticsProperties.VerticalScrollAxisRange].value() > 0f)
    }
}
