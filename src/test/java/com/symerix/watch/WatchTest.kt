/*
 * Drives the app under Robolectric from its first screen to the watch screen and checks the
 * outcome: which media URI the player holds, its position, the continue-watching rows in the app's
 * Room database and the documents in the Firestore Comments collection. Every test enters through
 * home(), either directly or through watchFromDetails(), and may seed rows on the way.
 * Asynchronous work finishes only while until() pumps the main looper, the Compose clock and real
 * time together, so each check that depends on background work waits inside until() or waitFor.
 * The Firebase objects are process-wide instances whose state is held in memory.
 */
package com.symerix.watch

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.room.Room
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.symerix.room.AniStationDatabase
import com.symerix.room.entities.ContinueWatching
import com.symerix.testing.AppTest
import com.symerix.testing.StandIns
import com.symerix.ui.R
import com.symerix.util.model.Comment
import com.symerix.util.model.User
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The watch screen's jobs, driven from MainActivity: Welcome -> Home -> (Details | a Home card) -> Watch. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WatchTest : AppTest() {
    /**
     * A getter rather than a stored value, so each use calls getInstance() again and follows any
     * reset() of the shared instance.
     */
    private val firestore get() = FirebaseFirestore.getInstance()

    /** The app's Room file opened a second time, to seed and read continue-watching rows. */
    private val db = lazy { Room.databaseBuilder(context, AniStationDatabase::class.java, "aniStation_database").build() }

    /**
     * Only closes a database a test actually opened; reading db.value here would open the file
     * just to close it.
     */
    @After fun closeDb() { if (db.isInitialized()) db.value.close() }

    /**
     * Takes the first emission of the DAO's flow; singleOrNull gives null both when no row has the
     * id and when more than one does.
     */
    private fun row(id: String) = runBlocking { db.value.AniStationDao().getCurrentEpisodeAndPlayback().first() }.singleOrNull { it.id == id }

    /**
     * Blocks until the write is done, so the row is in the table before the next UI step.
     */
    private fun seed(row: ContinueWatching) = runBlocking { db.value.AniStationDao().setCurrentEpisodeAndPlayBack(row) }

    /**
     * Waits by pumping the device, because the Firebase answers are posted to the main thread and
     * would never complete if that thread were simply blocked; result rethrows the failure of a
     * failed task.
     */
    private fun <T> Task<T>.done(): T { until { isComplete }; return result }

    /** The player behind the screen's PlayerView. */
    private fun player(): Player? {
        // Depth-first over the view tree in child order, returning the first PlayerView found, or
        // null before the watch screen exists.
        fun find(v: View): PlayerView? = v as? PlayerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(rule.activity.window.decorView)?.player
    }

    /**
     * Null until the player has a media item, so it doubles as the "player is open" signal.
     */
    private fun media() = player()?.currentMediaItem?.localConfiguration?.uri?.toString()

    /**
     * For example, ("lantern-tide-episode-1", "360p") gives the base followed by
     * "media/lantern-tide-episode-1/360p.wav"; the server answers any such path with its
     * one-second clip when the episode id exists.
     */
    private fun source(episodeId: String, quality: String) = "${StandIns.base}media/$episodeId/$quality.wav"

    /** Lets the device run (main looper, player, Room, network answers) until [done] holds. */
    private fun until(timeoutMillis: Long = 15_000, done: () -> Boolean) {
        // The deadline is in wall-clock time, not in the simulated time the loop advances.
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            // Throws IllegalStateException("timed out") instead of looping forever when the
            // condition never holds.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round moves Robolectric's main looper and the Compose clock 100 ms ahead, then
            // sleeps 10 ms of real time so Room, the player and the HTTP server can progress on
            // their own threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            rule.mainClock.advanceTimeBy(100)
            Thread.sleep(10)
        }
    }

    /** Welcome -> Home, the app up to date (no update dialog) and notifications allowed. */
    private fun home(vararg rows: ContinueWatching) {
        // Not awaited: the write is posted to the main thread and runs during the waits below,
        // before the app compares versions.
        firestore.collection("Update").document("latest").update("latestVersion", "1.0.0")
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The first screen of a test can be slow to appear, hence the 30-second limit.
        waitFor(text(R.string.skip_for_now), 30_000)
        // Rows are written before leaving Welcome, so they are already in the table when Home is
        // shown.
        rows.forEach(::seed)
        rule.onNodeWithText(text(R.string.skip_for_now)).performClick()
        waitFor(text(R.string.recent_episodes), 20_000)
    }

    private fun openPlayer(timeoutMillis: Long = 15_000) = until(timeoutMillis) { media() != null }

    /** Home's top-airing card -> Details -> Watch. */
    private fun watchFromDetails(title: String, timeoutMillis: Long = 15_000) {
        home()
        // Takes the first match because a title can appear on more than one Home card.
        rule.onAllNodesWithText(title)[0].performScrollTo().performClick()
        waitFor(text(R.string.info))
        // Clicks the last node labelled Watch, which fails if there is none.
        rule.onAllNodesWithText(text(R.string.watch)).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        openPlayer(timeoutMillis)
    }

    /** The player has loaded the clip and played it out, so nothing is buffering. */
    private fun settle() = until { player()?.playbackState == Player.STATE_ENDED }

    @Test
    fun playFromDetailsSavesProgressAndResumes() {
        watchFromDetails("Lantern Tide")
        assertEquals(source("lantern-tide-episode-1", "360p"), media())
        // No continue-watching row exists yet, so playback starts from zero.
        assertEquals(0L, player()!!.currentPosition)
        waitFor(text(R.string.episode, 2))
        assertTrue(shows("Lantern Tide"))
        rule.onNodeWithContentDescription(text(R.string.expand_collapse)).performClick()
        waitFor("A lighthouse keeper's daughter")
        // The one-second clip plays out; its position goes into the continue-watching row.
        until { player()!!.currentPosition == 1000L && row("lantern-tide")?.currentPlaybackPosition == 1000L }
        // Back is dispatched on the UI thread, as a real key press would be.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor(text(R.string.continue_watching)).performClick()
        openPlayer()
        assertEquals(source("lantern-tide-episode-1", "360p"), media())
        // At the saved 1000 ms, or at 999 once the clip has loaded and its duration caps the position.
        assertEquals(1000.0, player()!!.currentPosition.toDouble(), 1.0)
    }

    @Test
    fun continueWatchingRowResumesSavedEpisodeQualityAndPosition() {
        // The expected results follow from this row: episode 3 at 720p gives the source path, and
        // 700 ms is the starting position.
        home(ContinueWatching("paper-comet", "Paper Comet", "", 1L, episodeUrlIndex = 2, quality = "720p", card = "card1",
            episodeNumber = 3f, episodeIndex = 2, currentPlaybackPosition = 700L))
        rule.onNodeWithContentDescription("paper-comet").performScrollTo().performClick()
        openPlayer()
        assertEquals(source("paper-comet-episode-3", "720p"), media())
        assertEquals(700L, player()!!.currentPosition)
    }

    /** Previous and next go by the episode's place in the list, not by its number. */
    @Test
    fun skipButtonsFollowThePlaceInTheList() {
        home(ContinueWatching("velvet-signal-second-shift", "Velvet Signal: Second Shift", "", 1L, episodeUrlIndex = 0, quality = "360p",
            card = "card1", episodeNumber = 10f, episodeIndex = 0, currentPlaybackPosition = 0L),
            ContinueWatching("lantern-tide", "Lantern Tide", "", 2L, episodeUrlIndex = 0, quality = "360p", card = "card1",
                episodeNumber = 7f, episodeIndex = 7, currentPlaybackPosition = 0L))
        // Numbered from 10: the first listed episode has no previous one.
        rule.onNodeWithContentDescription("velvet-signal-second-shift").performScrollTo().performClick()
        // Whole numbers are printed without a decimal, so episode 10 becomes "-episode-10".
        until { media() == source("velvet-signal-second-shift-episode-10", "360p") }
        // The buttons' state is read only after the clip has played out.
        settle()
        rule.onNodeWithContentDescription("prev").assertIsNotEnabled()
        rule.onNodeWithContentDescription("next").performClick()
        // Next moves one place down the list, to 11.
        until { media() == source("velvet-signal-second-shift-episode-11", "360p") }
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        // Lantern Tide's 7 comes after 5.5, so it is the last of eight.
        waitFor(text(R.string.recent_episodes))
        rule.onNodeWithContentDescription("lantern-tide").performScrollTo().performClick()
        until { media() == source("lantern-tide-episode-7", "360p") }
        settle()
        rule.onNodeWithContentDescription("next").assertIsNotEnabled()
    }

    /** In full screen, back first hands the orientation back to the system and stays on the episode. */
    @Test
    fun backInFullScreenLeavesFullScreenFirst() {
        watchFromDetails("Lantern Tide")
        settle()
        rule.onNodeWithContentDescription(text(R.string.fullscreen)).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, rule.activity.requestedOrientation)
        // Switching the qualifiers to landscape stands for the rotation that the requested
        // orientation would cause.
        RuntimeEnvironment.setQualifiers("+land")
        // Waits until the exit-fullscreen control appears, which shows the landscape layout is in
        // place.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription(text(R.string.fullscreen_exit)).fetchSemanticsNodes().isNotEmpty() }
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        // Back has released the orientation lock; the assertion below shows the same episode is
        // still loaded.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, rule.activity.requestedOrientation)
        assertEquals(source("lantern-tide-episode-1", "360p"), media())
    }

    /** A signed-in viewer whose Users document can't be read still watches (the read's failure stays in the watch state). */
    @Test
    fun signedInViewerWatchesWhenUsersCannotBeRead() = withoutCrash {
        // Sign-up also signs the new account in, so the app sees a current user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("viewer@example.com", "secret123").done()
        // Every read or write of a document in Users now fails with PERMISSION_DENIED, because
        // documents() refuses the listed collection.
        firestore.denied += "Users"
        watchFromDetails("Lantern Tide", 30_000) // the class's first test: it also pays for the player's first start
        // Progress is still saved even though the user read failed.
        until { row("lantern-tide")?.currentPlaybackPosition == 1000L }
    }

    @Test
    fun recentEpisodeWithoutRowCreatesOne() {
        home()
        // Recent episodes lists only each ongoing title's last episode, here episode 7.
        rule.onNodeWithText(text(R.string.episode, 7)).performScrollTo().performClick()
        openPlayer()
        assertEquals(source("lantern-tide-episode-7", "360p"), media())
        val row = row("lantern-tide")!!
        assertEquals(7f, row.episodeNumber)
        assertEquals(6, row.episodeIndex)
        assertEquals("Lantern Tide", row.title)
    }

    @Test
    fun skipButtonsAndEpisodeListChangeTheEpisode() {
        watchFromDetails("Lantern Tide")
        settle()
        rule.onNodeWithContentDescription("prev").assertIsNotEnabled()
        rule.onNodeWithContentDescription("next").performClick()
        until { media() == source("lantern-tide-episode-2", "360p") && row("lantern-tide")?.episodeNumber == 2f }
        settle()
        rule.onNodeWithContentDescription("prev").performClick()
        until { media() == source("lantern-tide-episode-1", "360p") && row("lantern-tide")?.episodeNumber == 1f }
        // Episode 5.5 lies off-screen, so the scrollable episode list is scrolled to it first.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text(R.string.episode, "5.5")))
        rule.onNodeWithText(text(R.string.episode, "5.5")).performClick()
        // 5.5 is printed as "5-5"; this episode has only the fallback qualities, so its first
        // source is "default".
        until { media() == source("lantern-tide-episode-5-5", "default") && row("lantern-tide")?.episodeIndex == 5 }
    }

    /** Over 99 episodes four range cards split the list (102: quarters of 25, 26, 25, 26); next stops at the last. */
    @Test
    fun rangeCardsSplitLongListsAndNextStopsAtTheLast() {
        // The seeded row is the title's 102nd and last episode, which places it in the fourth
        // range card.
        home(ContinueWatching("granite-lullaby", "Granite Lullaby", "", 1L, episodeUrlIndex = 0, quality = "360p", card = "card4",
            episodeNumber = 102f, episodeIndex = 101, currentPlaybackPosition = 0L))
        rule.onNodeWithContentDescription("granite-lullaby").performScrollTo().performClick()
        openPlayer()
        assertEquals(source("granite-lullaby-episode-102", "360p"), media())
        // The first range card's label appears once the episode list has loaded.
        waitFor("1-25")
        listOf("26-51", "52-76", "77-102").forEach { rule.onNodeWithText(it).assertExists() }
        settle()
        rule.onNodeWithContentDescription("next").assertIsNotEnabled()
        rule.onNodeWithContentDescription("prev").assertIsEnabled()
        val item = { n: Int -> text(R.string.episode_with_sub_or_dub, n, "sub") }
        // The list opens on the range that holds the current episode, whose first item is 77.
        assertTrue(shows(item(77)))
        rule.onNodeWithText("26-51").performClick()
        waitFor(item(26))
        // Choosing another range replaces the list's items instead of adding to them.
        assertFalse(shows(item(77)))
        rule.onNodeWithText("1-25").performClick()
        waitFor(item(1)).performClick()
        until { media() == source("granite-lullaby-episode-1", "360p") }
    }

    @Test
    fun qualitySheetSwitchesTheSourceAndSaysWhenThereIsNone() {
        watchFromDetails("Lantern Tide")
        settle() // a quality picked while the player stands still
        // The quality control shows the quality currently playing; clicking it opens the sheet.
        rule.onNodeWithText("360p").performClick()
        waitFor("1080p")
        listOf("720p", "480p").forEach { assertTrue(shows(it)) }
        // The fallback qualities are not offered while regular ones exist.
        listOf("default", "backup").forEach { assertFalse(shows(it)) }
        rule.onNodeWithText("720p").performClick()
        until { media() == source("lantern-tide-episode-1", "720p") && row("lantern-tide")?.episodeUrlIndex == 2 }
        assertEquals("720p", row("lantern-tide")!!.quality)
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text(R.string.episode, "5.5")))
        rule.onNodeWithText(text(R.string.episode, "5.5")).performClick()
        until { media() == source("lantern-tide-episode-5-5", "default") }
        // The episode playing at this point has only fallback sources, so asking for 360p leads to
        // the unavailable message.
        rule.onNodeWithText(text(R.string.quality_360p)).performClick()
        waitFor(text(R.string.quality_unavailable))
    }

    @Test
    fun downloadOpensTheEpisodesLink() {
        watchFromDetails("Lantern Tide")
        rule.onNodeWithText(text(R.string.download)).performClick()
        // Robolectric records the intent the app started instead of launching anything.
        val intent = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://embtaku.pro/download?id=lantern-tide-episode-1", intent.dataString)
    }

    private fun comment(id: String, email: String, name: String, minutesAgo: Long, text: String): Comment {
        // For example, minutesAgo = 120 puts the timestamp 7,200,000 ms in the past, which the
        // screen should show as "2 hours ago".
        val time = System.currentTimeMillis() - minutesAgo * 60_000
        // The document id joins the email, the title id and the time, matching the id format the
        // app gives its own posts (checked below).
        return Comment(id, email, "$email-$id-$time", name, "${StandIns.base}images/avatar-owl.png", time, text)
            .also { firestore.collection("Comments").document(it.docID!!).set(it).done() }
    }

    @Test
    fun commentsOfTheTitleNewestFirstAndSignedOutAsksToSignIn() {
        comment("lantern-tide", "mira@example.com", "Mira", 120, "The lighthouse scene!")
        comment("lantern-tide", "theo@example.com", "Theo", 5, "Waiting for 5.5")
        comment("paper-comet", "kai@example.com", "Kai", 1, "Fold it again")
        watchFromDetails("Lantern Tide")
        // Two comments, because the third belongs to another title.
        waitFor(text(R.string.comments, 2))
        assertTrue(shows("Waiting for 5.5"))
        rule.onNodeWithText(text(R.string.comments, 2)).performClick()
        waitFor(text(R.string.please_sign_in))
        val theo = waitFor("Theo • ").fetchSemanticsNode().boundsInRoot.top
        val mira = waitFor("Mira • ").fetchSemanticsNode().boundsInRoot.top
        // A smaller top means higher on screen, so the newer comment is listed first.
        assertTrue(theo < mira)
        waitFor("5 minutes ago"); waitFor("2 hours ago")
        // One profile image per listed comment of this title.
        assertEquals(2, rule.onAllNodesWithContentDescription(text(R.string.profile)).fetchSemanticsNodes().size)
        assertFalse(shows("Fold it again"))
    }

    @Test
    fun signedInUserPostsACommentWithSpacesAndDeletesOnlyTheirOwn() {
        // The nanosecond suffix keeps the address unused in the process-wide in-memory accounts,
        // where a repeat would fail as already in use.
        val email = "viewer${System.nanoTime()}@example.com"
        val user = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123").done().user
        val avatar = "${StandIns.base}images/avatar-fox.png"
        // The profile the app reads to fill the new comment's name and image.
        firestore.collection("Users").document(email).set(User("Ren", email, "Jan 01 2025", avatar, user.uid, "device", "").convertToMap()).done()
        val other = comment("lantern-tide", "mira@example.com", "Mira", 120, "The lighthouse scene!")
        watchFromDetails("Lantern Tide")
        waitFor(text(R.string.comments, 1)).performClick()
        // Typed in two parts to check that the trailing space is kept when the text is joined.
        waitFor(text(R.string.add_comment)).performTextInput("lanterns ")
        rule.onNode(hasSetTextAction()).performTextInput("glow")
        rule.onNodeWithContentDescription(text(R.string.post_comment)).performClick()
        lateinit var mine: Comment
        // Polls the whole collection, waiting for each get(), until a comment from this email
        // appears, then keeps it.
        until {
            firestore.collection("Comments").get().done().documents.map { it.toObject(Comment::class.java)!! }
                .find { it.email == email }?.also { mine = it } != null
        }
        assertEquals("lanterns glow", mine.comment)
        assertEquals("lantern-tide", mine.id)
        assertEquals("Ren", mine.userName)
        assertEquals(avatar, mine.profileImage)
        assertEquals("$email-lantern-tide-${mine.timeStamp}", mine.docID)
        assertTrue(System.currentTimeMillis() - mine.timeStamp!! < 60_000)
        waitFor(text(R.string.comments, 2)).performClick()
        waitFor("lanterns glow")
        // Only the viewer's own comment offers the more-options button.
        rule.onAllNodesWithContentDescription(text(R.string.show_more_option)).fetchSemanticsNodes().let { assertEquals(1, it.size) }
        rule.onNodeWithContentDescription(text(R.string.show_more_option)).performClick()
        waitFor(text(R.string.delete_comment))
        rule.onNodeWithText(text(R.string.yes)).performClick()
        waitFor(text(R.string.comments, 1))
        // Deleting removed only the viewer's own comment; the other user's document remains.
        assertEquals(listOf(other.docID), firestore.collection("Comments").get().done().documents.map { it.toObject(Comment::class.java)!!.docID })
    }
}
