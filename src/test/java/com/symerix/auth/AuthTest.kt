package com.symerix.auth

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.symerix.room.AniStationDao
import com.symerix.room.AniStationDatabase
import com.symerix.room.entities.ContinueWatching
import com.symerix.room.entities.Favourites
import com.symerix.room.entities.Settings
import com.symerix.testing.AppTest
import com.symerix.ui.R
import com.symerix.util.model.User
import java.text.SimpleDateFormat
import java.util.Date
import java.util.WeakHashMap
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetwork

private val daos = WeakHashMap<Context, AniStationDao>()

/** The app's own database file, through a second Room instance (Hilt's component takes no entry points from test sources). */
val AppTest.dao: AniStationDao
    get() = daos.getOrPut(context) { Room.databaseBuilder(context, AniStationDatabase::class.java, "aniStation_database").build().AniStationDao() }

/** A device tells each newly registered default-network callback that the network is there; Robolectric doesn't. */
@Implements(ConnectivityManager::class)
class DeviceConnectivity : ShadowConnectivityManager() {
    @Implementation(minSdk = 26)
    override fun registerDefaultNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        super.registerDefaultNetworkCallback(networkCallback, handler)
        Handler(Looper.getMainLooper()).post { networkCallback.onAvailable(ShadowNetwork.newInstance(1)) }
    }
}

/** Waits until exactly one clickable node reads [text] (screen transitions over), then scrolls to it and taps it. */
fun AppTest.tap(text: String) {
    rule.waitUntil(10_000) { rule.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().size == 1 }
    rule.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()
}

/** Types into the text fields of a screen that has [count] of them, in their order. */
fun AppTest.type(count: Int, vararg values: String) {
    rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == count }
    values.forEachIndexed { i, value -> rule.onAllNodes(hasSetTextAction())[i].performTextInput(value) }
}

/** The dashboard: the bottom bar's Home item. */
fun AppTest.dashboard() = waitFor("Home", 15_000)

fun AppTest.welcome() = waitFor(text(R.string.skip_for_now), 30_000)

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceConnectivity::class])
class AuthTest : AppTest() {
    /** An account made as sign-up makes it: the auth account and its Users document. */
    private fun account(email: String, password: String) {
        val task = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
        rule.waitUntil { shadowOf(Looper.getMainLooper()).idle(); task.isComplete }
        val user = User("Ren", email, "now", "avatar", task.result.user.uid, "device", "")
        val set = FirebaseFirestore.getInstance().collection("Users").document(email).set(user.convertToMap())
        rule.waitUntil { shadowOf(Looper.getMainLooper()).idle(); set.isComplete }
        FirebaseAuth.getInstance().signOut()
    }

    private fun seedLocalData() = runBlocking {
        dao.setCurrentEpisodeAndPlayBack(ContinueWatching("w", "T", "img", 1L, 0, "360p", "old@x", "card", 1f, 0, 5L))
        dao.setFavourite(Favourites("f", 1L, "old@x", "img", "2020", "sub", "T", "u1"))
    }

    /** After a sign-in: first-run flag cleared, local watch data and favourites gone, dashboard shown. */
    private fun assertSignedInState() {
        dashboard()
        rule.waitUntil(10_000) { runBlocking { dao.getSettings().first() } == listOf(Settings(1, false)) }
        rule.waitUntil(10_000) { runBlocking { dao.getCurrentEpisodeAndPlayback().first().isEmpty() && dao.getAllFavourites().first().isEmpty() } }
    }

    @Test
    fun signUp() {
        welcome()
        seedLocalData()
        tap(text(R.string.sign_up))
        type(4, "Mika", "mika@signup.test", "secret1", "secret1")
        tap(text(R.string.sign_up))
        assertSignedInState()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val users = FirebaseFirestore.getInstance().collection("Users").get()
        rule.waitUntil { shadowOf(Looper.getMainLooper()).idle(); users.isComplete }
        val user = users.result.documents.single { it.toObject(User::class.java)!!.email == "mika@signup.test" }.toObject(User::class.java)!!
        assertEquals(listOf("Mika", uid, "device-1", ""), listOf(user.name, user.userId, user.deviceId, user.token))
        assertTrue(user.avatar!!.isNotEmpty())
        // lastSeen is the sign-up time (epoch seconds formatted), so it carries this year
        assertTrue(user.lastSeen, user.lastSeen!!.contains(SimpleDateFormat("yyyy").format(Date())))
    }

    @Test
    fun signUpErrors() {
        account("taken@signup.test", "secret1")
        welcome()
        tap(text(R.string.sign_up))
        tap(text(R.string.sign_up))
        waitFor(text(R.string.fill_all_fields))
        type(4, "Mika", "taken@signup.test", "secret1", "secret2")
        tap(text(R.string.sign_up))
        waitFor(text(R.string.passwords_do_not_match))
        rule.onAllNodes(hasSetTextAction())[3].performTextClearance()
        rule.onAllNodes(hasSetTextAction())[3].performTextInput("secret1")
        tap(text(R.string.sign_up))
        waitFor("EMAIL_EXISTS")
        assertTrue(!shows("Home"))
        // The account is made but its Users document can't be written: the failure shows.
        FirebaseFirestore.getInstance().denied += "Users"
        rule.onAllNodes(hasSetTextAction())[1].performTextClearance()
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("new@signup.test")
        tap(text(R.string.sign_up))
        waitFor("PERMISSION_DENIED")
        assertTrue(!shows("Home"))
    }

    @Test
    fun logIn() {
        account("ren@login.test", "secret1")
        welcome()
        seedLocalData()
        tap(text(R.string.login))
        type(2, "ren@login.test", "secret1")
        tap(text(R.string.login))
        assertSignedInState()
        assertEquals("ren@login.test", FirebaseAuth.getInstance().currentUser!!.email)
    }

    @Test
    fun logInErrors() {
        account("sora@login.test", "secret1")
        welcome()
        tap(text(R.string.login))
        tap(text(R.string.login))
        waitFor(text(R.string.fill_all_fields))
        type(2, "sora@login.test", "wrong-password")
        tap(text(R.string.login))
        waitFor("INVALID_LOGIN_CREDENTIALS")
        assertTrue(FirebaseAuth.getInstance().currentUser == null && !shows("Home"))
    }

    /** Welcome -> Login -> Forgot password with [email]; the button shows its progress while the request runs. */
    private fun requestReset(email: String) {
        welcome()
        tap(text(R.string.login))
        tap(text(R.string.forgot_password))
        type(1, email)
        rule.mainClock.advanceTimeBy(1_100) // the field's own message clear, due a second after typing
        tap(text(R.string.find_account))
        rule.waitUntil { !shows(text(R.string.find_account)) }
    }

    @Test
    fun forgotPassword() {
        account("yui@reset.test", "secret1")
        requestReset("yui@reset.test")
        waitFor(text(R.string.password_reset_link))
        waitFor(text(R.string.find_account))
    }

    @Test
    fun forgotPasswordUnknownEmail() {
        requestReset("nobody@reset.test")
        waitFor("EMAIL_NOT_FOUND")
        assertTrue(!shows(text(R.string.password_reset_link)))
    }
}
