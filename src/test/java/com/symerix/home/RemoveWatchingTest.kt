/*
 * Removes a continue-watching entry from Home's edit mode and checks it is gone from Room and from
 * WatchData. The entry is seeded in both places under the signed-in email before Home opens. Edit
 * reveals controls described by the watch string, a tap asks for confirmation, and Remove deletes
 * the entry.
 */
package com.symerix.home

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.symerix.room.entities.ContinueWatching
import com.symerix.ui.R
import kotlinx.coroutines.flow.first
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoveWatchingTest : HomeTestBase() {
    @Test
    fun confirmedRemovalDeletesTheEntryHereAndInTheCloud() {
        val email = signIn()
        val entry = ContinueWatching(id = "velvet-signal", title = "Velvet Signal", email = email, timeStamp = 1L, episodeNumber = 2f)
        room { setCurrentEpisodeAndPlayBack(entry) }
        doc("WatchData", "$email-velvet-signal", entry)
        home()
        waitFor(text(R.string.edit)).performClick()
        // The edit controls appear after recomposition, so they are polled under until, which
        // idles the main looper.
        until { rule.onAllNodesWithContentDescription(text(R.string.watch)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription(text(R.string.watch)).performClick()
        waitFor(text(R.string.selected_item_will_be_removed))
        rule.onNodeWithText(text(R.string.remove)).performClick()
        // Both the local row and its cloud document must go.
        until { room { getCurrentEpisodeAndPlayback().first() }.isEmpty() && "$email-velvet-signal" !in docIds("WatchData") }
        rule.onNodeWithContentDescription(text(R.string.remove_watching)).assertExists()
    }
}
