/*
 * Drives the Profile tab and the screens it opens through MainActivity: My profile, Edit profile,
 * Change password, About and logout. Results are checked in Firebase Auth, Firestore, Room, toasts
 * and started activities. Most tests call signIn first, which creates the account and its Users
 * document, and then openProfile, which skips Welcome and taps the clickable Profile entry.
 * Firebase answers arrive on the main looper, so until idles it each round and done() waits
 * through it. Tests that make Firestore refuse a path add it to denied before or during the screen
 * they test.
 */
package com.symerix.profile

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.symerix.room.AniStationDatabase
import com.symerix.room.entities.ContinueWatching
import com.symerix.room.entities.Favourites
import com.symerix.testing.AppTest
import com.symerix.testing.StandIns
import com.symerix.ui.R
import com.symerix.util.model.Comment
import com.symerix.util.model.User
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast

/** The Profile tab and the screens it opens, driven from MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h914dp")
class ProfileTest : AppTest() {
    /**
     * The nanoTime suffix makes the address new for each test instance, so sign-up is not refused
     * for an account left by an earlier test.
     */
    private val email = "profile${System.nanoTime()}@mail.example"
    private val avatar = StandIns.base + "images/avatar-fox.png"

    /** The stand-ins answer on the main looper. */
    private fun until(condition: () -> Boolean) = rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    /**
     * Returns the task itself rather than its result, so callers can check isSuccessful or read
     * result as they need.
     */
    private fun <T> Task<T>.done(): Task<T> = also { task -> until { task.isComplete } }

    /** An account with the Users document sign-up writes, signed in before the dashboard opens. */
    private fun signIn(): String {
        // The uid is returned for the test that expects it on My profile.
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1").done().result.user.uid
        // The document id is the email, the same field user() matches on.
        users().document(email).set(User("Mira", email, "Jan 01 2025", avatar, uid, "device-7", "").convertToMap()).done()
        return uid
    }

    private fun users() = FirebaseFirestore.getInstance().collection("Users")

    /**
     * Reads the whole Users collection and picks this test's row by email; first throws if the row
     * is missing.
     */
    private fun user(): User = users().get().done().result.toObjects(User::class.java).first { it.email == email }

    /** Skips Welcome and opens the Profile tab from the bottom bar. */
    private fun openProfile() {
        waitFor(text(R.string.skip_for_now), 30_000).performClick()
        // Requiring a click action skips any node that carries the Profile description but cannot
        // be tapped.
        rule.waitUntil(20_000) { rule.onAllNodes(hasContentDescription("Profile") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasContentDescription("Profile") and hasClickAction()).performClick()
    }

    private fun click(text: String) = waitFor(text).performClick()

    @Test
    fun signedOutProfileOffersLogin() {
        openProfile()
        waitFor(text(R.string.login_to_sync))
        assertTrue(rule.onAllNodes(hasContentDescription(text(R.string.profile_image))).fetchSemanticsNodes().isNotEmpty())
        assertTrue(shows(text(R.string.about)))
        // Signed out, the screen shows the image and About but neither My profile nor Logout.
        assertFalse(shows(text(R.string.my_profile)) || shows(text(R.string.logout)))
        rule.onNode(hasText(text(R.string.login)) and hasClickAction()).performClick()
        // Login leads back to Welcome.
        waitFor(text(R.string.skip_for_now))
    }

    @Test
    fun signedInProfileShowsTheUserAndFollowsTheNetwork() {
        signIn()
        openProfile()
        waitFor("Mira")
        listOf(R.string.edit_profile, R.string.my_profile, R.string.change_password, R.string.about, R.string.logout)
            .forEach { assertTrue(shows(text(it))) }
        // Tells each registered callback that the network is being lost, with 1000 ms to go: a
        // poor-connection warning must show while the user's name stays.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).networkCallbacks
            .forEach { it.onLosing(ShadowNetwork.newInstance(1), 1000) }
        waitFor(text(R.string.poor_connection))
        assertTrue(shows("Mira"))
        // Fully offline, the profile content is replaced.
        online = false
        // NoConnectionComp loops its animation, so Compose never idles: frames are driven by hand.
        waitWithoutIdle(text(R.string.no_connection))
        assertFalse(showsNow("Mira"))
    }

    /** A signed-in account whose Users document is missing, or can't be read, still gets its Profile tab. */
    @Test
    fun profileOpensWithoutItsUsersDocument() {
        // Only the account is created, with no Users document behind it.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1").done()
        openProfile()
        waitFor(text(R.string.logout))
    }

    @Test
    fun profileOpensWhenUsersCannotBeRead() = withoutCrash {
        signIn()
        // Reads of Users are refused, so the tab must still offer Logout but cannot show the
        // stored name.
        FirebaseFirestore.getInstance().denied += "Users"
        openProfile()
        waitFor(text(R.string.logout))
        assertFalse(shows("Mira"))
    }

    @Test
    fun myProfileShowsTheAccount() {
        val uid = signIn()
        openProfile()
        click(text(R.string.my_profile))
        // Each of name, email, uid and device must show on the screen.
        listOf("Mira", email, uid, "device-7").forEach { waitFor(it) }
    }

    @Test
    fun editProfileChangesNameAndAvatarAndRenamesOwnComments() {
        signIn()
        val comments = FirebaseFirestore.getInstance().collection("Comments")
        // One comment by this user and one by another user; only the first may be renamed.
        comments.document("c1").set(Comment("ep1", email, "c1", "Mira", avatar, 1L, "mine")).done()
        comments.document("c2").set(Comment("ep1", "other@mail.example", "c2", "Kai", avatar, 2L, "theirs")).done()
        openProfile()
        waitFor("Mira")
        click(text(R.string.edit_profile))
        // An empty name is refused with the message bar.
        waitFor(text(R.string.username))
        rule.onNode(hasSetTextAction()).performTextClearance()
        click(text(R.string.update))
        waitFor(text(R.string.username_cannot_be_empty))
        // The refused update must leave the stored name unchanged.
        assertEquals("Mira", user().name)
        // The avatar sheet lists the Avatars collection; picking one closes it and sets it.
        rule.onNode(hasContentDescription(text(R.string.edit_avatar))).performClick()
        // The sheet is ready when four avatar nodes show; the second one is picked.
        rule.waitUntil(10_000) { rule.onAllNodes(hasContentDescription(text(R.string.avatar))).fetchSemanticsNodes().size == 4 }
        rule.onAllNodes(hasContentDescription(text(R.string.avatar)))[1].performClick()
        // Picking an avatar closes the sheet, so no avatar node remains.
        rule.waitUntil(10_000) { rule.onAllNodes(hasContentDescription(text(R.string.avatar))).fetchSemanticsNodes().isEmpty() }
        // The field was cleared above, so the new name is exactly the typed text.
        rule.onNode(hasSetTextAction()).performTextInput("Nova")
        click(text(R.string.update))
        until { ShadowToast.getTextOfLatestToast() == text(R.string.profile_updated) }
        waitFor(text(R.string.logout))
        // The second avatar in the sheet is the owl image, stored together with the new name.
        assertEquals("Nova" to StandIns.base + "images/avatar-owl.png", user().let { it.name to it.avatar })
        rule.waitUntil(10_000) {
            // Comments are reread until this user's comment carries the new name and the other
            // user's keeps its own, in the order the query returns them.
            comments.get().done().result.toObjects(Comment::class.java).map { it.userName } == listOf("Nova", "Kai")
        }
    }

    @Test
    fun editProfileShowsAFailedUpdate() {
        signIn()
        openProfile()
        waitFor("Mira")
        click(text(R.string.edit_profile))
        waitFor(text(R.string.username))
        // The denial is added after the screen has loaded, so only the update's write fails, and
        // its error text shows while the form stays open.
        FirebaseFirestore.getInstance().denied += "Users"
        rule.onNode(hasSetTextAction()).performTextInput("Nova")
        click(text(R.string.update))
        waitFor("PERMISSION_DENIED")
        assertTrue(shows(text(R.string.username)))
    }

    @Test
    fun changePasswordNeedsTheCurrentOne() {
        signIn()
        openProfile()
        click(text(R.string.change_password))
        waitFor(text(R.string.update_password))
        val fields = rule.onAllNodes(hasSetTextAction())
        // The first field takes the current password and the second the new one.
        fields[0].performTextInput("wrong1")
        fields[1].performTextInput("fresh99")
        click(text(R.string.update_password))
        waitFor(text(R.string.password_incorrect))
        // A wrong current password leaves the account unchanged: the old password still signs in.
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1").done().isSuccessful)
        fields[0].performTextClearance()
        fields[0].performTextInput("secret1")
        // A new password that the service rejects shows its reason and changes nothing.
        fields[1].performTextClearance()
        fields[1].performTextInput("abc")
        rule.mainClock.advanceTimeBy(1_100) // the field's own message clear, due a second after typing
        click(text(R.string.update_password))
        // The auth service's own reason for the short password is shown as it comes.
        waitFor("Password should be at least 6 characters")
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1").done().isSuccessful)
        fields[1].performTextClearance()
        fields[1].performTextInput("fresh99")
        click(text(R.string.update_password))
        until { ShadowToast.getTextOfLatestToast() == text(R.string.password_updated_successfully) }
        waitFor(text(R.string.logout))
        // Only the last attempt changes the password, so the new one must now sign in.
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "fresh99").done().isSuccessful)
    }

    @Test
    fun aboutLinksOpenInTheBrowser() {
        openProfile()
        click(text(R.string.about))
        val app = shadowOf(context as android.app.Application)
        listOf(R.string.github to "https://github.example/anistation", R.string.instagram to "https://instagram.example/anistation",
            R.string.x to "https://x.example/anistation").forEach { (icon, url) ->
            rule.waitUntil(10_000) { rule.onAllNodes(hasContentDescription(text(icon))).fetchSemanticsNodes().isNotEmpty() }
            rule.onNode(hasContentDescription(text(icon))).performClick()
            // nextStartedActivity removes the intent it returns, so each loop round sees the start
            // caused by its own tap.
            val intent = app.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to url, intent.action to intent.dataString)
        }
    }

    @Test
    fun aboutWaitsWhenAboutCannotBeRead() = withoutCrash {
        FirebaseFirestore.getInstance().denied += "About"
        openProfile()
        click(text(R.string.about))
        // The read fails at once and getAbout reports it a second later; the screen keeps its loader.
        val end = System.currentTimeMillis() + 2_000
        // Idles for two seconds of wall time, longer than the one-second delay before the failure
        // is reported.
        until { System.currentTimeMillis() > end }
        // No link icon appears, because the screen stays on its loader.
        assertTrue(rule.onAllNodes(hasContentDescription(text(R.string.github))).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun logoutAsksThenSignsOutAndClearsLocalData() {
        signIn()
        // A second connection to the app's database file, used to seed rows and check they are
        // cleared; it is closed at the end.
        val db = Room.databaseBuilder(context, AniStationDatabase::class.java, "aniStation_database").build()
        val dao = db.AniStationDao()
        runBlocking {
            // Both rows belong to the signed-in email, so logout has local data to clear.
            dao.setCurrentEpisodeAndPlayBack(ContinueWatching("w1", "Lantern Tide", "img", 1L, 0, "360p", email, "card", 3f, 2, 4000L))
            dao.setFavourite(Favourites("f1", 1L, email, "img", "2020", "sub", "Lantern Tide", "lantern-tide"))
        }
        openProfile()
        waitFor("Mira")
        click(text(R.string.logout))
        waitFor(text(R.string.are_you_sure_you_want_to_logout))
        // onLast takes the last clickable Cancel node found.
        rule.onAllNodes(hasText(text(R.string.cancel)) and hasClickAction()).onLast().performClick()
        rule.waitUntil(10_000) { !shows(text(R.string.are_you_sure_you_want_to_logout)) }
        // Cancelling keeps the user signed in.
        assertEquals(email, FirebaseAuth.getInstance().currentUser?.email)
        click(text(R.string.logout))
        waitFor(text(R.string.are_you_sure_you_want_to_logout))
        // The Logout text matches both the profile entry and the dialog button; onLast takes the
        // last match.
        rule.onAllNodes(hasText(text(R.string.logout)) and hasClickAction()).onLast().performClick()
        waitFor(text(R.string.skip_for_now))
        assertNull(FirebaseAuth.getInstance().currentUser)
        // Logout must empty both the continue-watching and the favourites tables.
        rule.waitUntil(10_000) { runBlocking { dao.getCurrentEpisodeAndPlayback().first().isEmpty() && dao.getAllFavourites().first().isEmpty() } }
        db.close()
    }

    @Test
    fun dashboardStoresTheMessagingToken() {
        signIn()
        // The device already holds a messaging token from an earlier registration (FCM's own store),
        // so FirebaseMessaging.getToken() answers without reaching Google's servers. FCM keeps that
        // store in a static field, which may still hold an earlier test's preferences: write into it.
        val store = FirebaseMessaging::class.java.getDeclaredMethod("getStore", Context::class.java).apply { isAccessible = true }.invoke(null, context)
        (store.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(store) as SharedPreferences).edit()
            .putString("|T|000000000000|*", JSONObject(mapOf("token" to "fcm-token-1", "appVersion" to "1", "timestamp" to System.currentTimeMillis())).toString())
            .commit()
        openProfile()
        waitFor("Mira")
        // Opening the dashboard stores the token from FCM's store in the user's Users document; it
        // is polled until it arrives.
        rule.waitUntil(10_000) { user().token == "fcm-token-1" }
    }
}
