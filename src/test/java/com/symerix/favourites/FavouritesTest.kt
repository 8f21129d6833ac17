/*
 * Drives the favourite heart on the Details screen and the Favourites tab through the whole app.
 * It checks the results in the app's Room file through appDb and in Firestore. The first test
 * signs up a fresh account with its Users document, adds a favourite and checks the local row. It
 * then writes the matching cloud document, removes the favourite, and waits until both copies are
 * gone. The second test inserts a Room row directly and leaves the tab and comes back, so the list
 * is read again.
 */
package com.symerix.favourites

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.symerix.details.appDb
import com.symerix.room.entities.Favourites
import com.symerix.details.dashboard
import com.symerix.details.tapDescription
import com.symerix.testing.AppTest
import com.symerix.ui.R
import com.symerix.util.model.User
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The heart on Details and the Favourites tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class FavouritesTest : AppTest() {
    /**
     * Waits up to ten seconds for the task, calling waitForIdle in each round so main-thread
     * callbacks can complete it, then returns its result; reading result on a failed task throws,
     * so a failure stops the test here.
     */
    private fun <T> Task<T>.done(): T = also { task -> rule.waitUntil(10_000) { rule.waitForIdle(); task.isComplete } }.result

    /**
     * Reads every document in the shared Favourites collection, not just this user's, so callers
     * must filter by email.
     */
    private fun cloudFavourites() =
        FirebaseFirestore.getInstance().collection("Favourites").get().done().toObjects(Favourites::class.java)

    @Test
    fun heartAddsAndRemovesTheFavourite() {
        // The nanoTime suffix gives each run a new address, so sign-up is not refused for an
        // account an earlier test already made.
        val email = "fav${System.nanoTime()}@example.com"
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1").done().user.uid
        // the Users document sign-up writes
        FirebaseFirestore.getInstance().collection("Users").document(email).set(User("Fav", email, "", "", uid, "device", "").convertToMap()).done()
        dashboard()
        tapDescription(text(R.string.search), 30_000)
        rule.onNode(hasSetTextAction()).performTextReplacement("lantern")
        waitFor("Lantern Tide").performClick()
        waitFor(text(R.string.status, "Ongoing"))
        // Scrolls the heart into view once; the same node interaction is reused for both the add
        // and the remove tap.
        val heart = rule.onNodeWithContentDescription(text(R.string.favourites)).performScrollTo()

        heart.performClick()
        waitFor(text(R.string.added_to_favourites))
        // The insert happens asynchronously, so Room is polled first; single() below then fails if
        // one tap produced more than one row.
        rule.waitUntil(10_000) { appDb(context) { getAllFavourites().first() }.isNotEmpty() }
        val row = appDb(context) { getAllFavourites().first() }.single()
        assertEquals(listOf("lantern-tide", email, "Lantern Tide"), listOf(row.id, row.email, row.title))
        // the cloud copy, as the signed-in sync keeps it
        FirebaseFirestore.getInstance().collection("Favourites").document("$email-lantern-tide").set(row).done()

        // A second tap on the same heart toggles the favourite off.
        heart.performClick()
        waitFor(text(R.string.removed_from_favourites))
        rule.waitUntil(10_000) { appDb(context) { getAllFavourites().first() }.isEmpty() }
        // Removal must also delete the cloud document written above; the email filter ignores rows
        // left by other tests.
        rule.waitUntil(10_000) { cloudFavourites().none { it.email == email } }
    }

    @Test
    fun tabListsFavouritesAndOpensDetails() {
        dashboard()
        tapDescription("Favourites")
        waitFor(text(R.string.no_favourites))
        // The row goes in behind the app's back with a null email; switching to Home and back
        // makes the tab read Room again.
        appDb(context) { setFavourite(Favourites("paper-comet", 1L, null, "", "2024", "dub", "Paper Comet", "")) }
        tapDescription("Home")
        tapDescription("Favourites")
        waitFor("Paper Comet").performClick()
        waitFor("Two rival origami clubs")
    }
}
