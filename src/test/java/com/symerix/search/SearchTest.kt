package com.symerix.search

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextReplacement
import com.symerix.details.dashboard
import com.symerix.details.tapDescription
import com.symerix.details.waitLate
import com.symerix.testing.AppTest
import com.symerix.ui.R
import org.junit.Assert.assertFalse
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
        rule.onNode(hasSetTextAction()).performTextReplacement("last orbit")
        waitFor("Paper Comet: The Last Orbit").performClick()
        waitFor("The origami clubs reunite after graduation")
    }

    @Test
    fun debounceEmptyFieldAndNoMatch() {
        openSearch()
        val field = rule.onNode(hasSetTextAction())
        field.performTextReplacement("moss")
        rule.waitForIdle()
        assertFalse(shows("Moss Knight Academy")) // nothing is searched before the debounce
        waitFor("Moss Knight Academy")
        field.performTextReplacement("zzz")
        waitFor(text(R.string.no_results_found))
        field.performTextClearance()
        waitFor("The Iron Orchard")
        assertFalse(shows(text(R.string.no_results_found)))
    }
}
