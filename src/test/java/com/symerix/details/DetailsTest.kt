package com.symerix.details

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.room.Room
import com.symerix.room.AniStationDao
import com.symerix.room.AniStationDatabase
import com.symerix.testing.AppTest
import com.symerix.ui.R
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Reads or writes the app's database file through a second Room instance (the test sources get no Hilt entry point). */
fun <T> appDb(context: Context, work: suspend AniStationDao.() -> T): T =
    Room.databaseBuilder(context, AniStationDatabase::class.java, "aniStation_database").build()
        .run { try { runBlocking { AniStationDao().work() } } finally { close() } }

/**
 * Welcome -> Skip for now -> Home (notifications allowed, so no permission dialog), with the update dialog put off
 * (the seed's Update is newer than the app).
 */
fun AppTest.dashboard() {
    shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    waitFor(text(R.string.skip_for_now), 30_000).performClick()
    waitFor(text(R.string.new_update_available), 30_000)
    rule.onAllNodes(hasText(text(R.string.later))).onLast().performClick()
}

/** waitFor for answers the app holds back with a delay on the main thread: Robolectric's clock moves only when told. */
fun AppTest.waitLate(text: String) = rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); shows(text) }

/** Waits, as waitFor does for a text, for a node with that content description, and taps it. */
fun AppTest.tapDescription(description: String, timeoutMillis: Long = 10_000) {
    rule.waitUntil(timeoutMillis) { rule.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
    rule.onAllNodesWithContentDescription(description)[0].performClick()
}

/** Search -> Details: the title's info, read more / less, the down arrow, the Watch button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class DetailsTest : AppTest() {
    @Test
    fun detailsShowTheTitleAndWatchStartsIt() {
        dashboard()
        tapDescription(text(R.string.search), 30_000)
        rule.onNode(hasSetTextAction()).performTextReplacement("moss")
        waitFor("Moss Knight Academy").performClick()
        waitFor(text(R.string.status, "Completed"))
        rule.onNodeWithContentDescription("Moss Knight Academy").assertExists()
        listOf(text(R.string.start_date, "2019"), text(R.string.total_episodes, 24), "Fantasy", "School", "Action")
            .forEach { rule.onNodeWithText(it).assertExists() }
        waitFor("the slowest student hears what the moss says")
        rule.onNodeWithText(text(R.string.read_more)).performClick()
        waitFor(text(R.string.read_less)).performClick()
        waitFor(text(R.string.read_more))

        val watch = rule.onNodeWithText(text(R.string.watch))
        watch.assertIsNotDisplayed()
        val plain = SemanticsMatcher("no text or description") {
            SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
        }
        rule.onNode(hasClickAction() and plain).performClick() // the down arrow
        rule.waitForIdle()
        watch.assertIsDisplayed()

        watch.performClick()
        rule.waitUntil(10_000) { appDb(context) { getCurrentEpisodeAndPlayback().first() }.isNotEmpty() }
        val row = appDb(context) { getCurrentEpisodeAndPlayback().first() }.single()
        assertEquals(listOf("moss-knight-academy", 1f, 0L, "360p", "card1"),
            listOf(row.id, row.episodeNumber, row.currentPlaybackPosition, row.quality, row.card))
        waitFor(text(R.string.episode, "1")) // the watch route of that title
    }
}
