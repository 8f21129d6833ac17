package com.symerix.home

import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.room.Room
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.symerix.room.AniStationDao
import com.symerix.room.AniStationDatabase
import com.symerix.testing.AppTest
import com.symerix.testing.StandIns
import com.symerix.ui.R
import com.symerix.util.model.User
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork

/**
 * What the home tests share: the way into Home, a signed-in user, Room and Firestore as the app sees them. A phone-sized
 * screen: on Robolectric's default 320x470 the floating bottom bar covers the cards and the update dialog's buttons.
 */
@Config(qualifiers = "w411dp-h891dp")
abstract class HomeTestBase : AppTest() {
    private val told = HashMap<ConnectivityManager.NetworkCallback, Boolean>()
    @Volatile private var running = true

    init {
        // Home opens on LOST, whose looping animation never lets Compose idle, so waitFor's own
        // telling comes too late; a device tells a new callback at once, and so does this thread.
        thread(isDaemon = true) {
            while (running) {
                try {
                    shadowOf(context.getSystemService(ConnectivityManager::class.java)).networkCallbacks.toList().forEach {
                        val now = online
                        if (told.put(it, now) != now) {
                            if (now) it.onAvailable(ShadowNetwork.newInstance(1)) else it.onLost(ShadowNetwork.newInstance(1))
                        }
                    }
                } catch (_: ConcurrentModificationException) {
                }
                Thread.sleep(20)
            }
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Welcome -> skip -> Home with its feeds; the Update document names the installed version unless told otherwise. */
    fun home(latestVersion: String = "1.0.0") {
        doc("Update", "latest", mapOf("latestVersion" to latestVersion, "updateUrl" to apkUrl, "changelogs" to listOf("Fixes")))
        waitFor(text(R.string.skip_for_now), 30_000).performClick()
        waitFor(text(R.string.top_airing), 20_000)
    }

    val apkUrl get() = StandIns.base + "apk/anistation-1.1.0.apk"

    fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    fun tab(name: String) = rule.onNodeWithContentDescription(name).performClick()

    /** A signed-up user: the account and its Users document, as sign-up leaves them. */
    fun signIn(): String = "home-${UUID.randomUUID()}@example.com".also {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(it, "secret1")
        idle()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        doc("Users", it, User(it, it, "", StandIns.base + "images/avatar-fox.png", uid, "device", "").convertToMap())
    }

    fun doc(collection: String, id: String, data: Any) {
        FirebaseFirestore.getInstance().collection(collection).document(id).set(data)
        idle()
    }

    fun docIds(collection: String): Set<String> = FirebaseFirestore.getInstance().documents(collection).keys.toSet()

    private val db = lazy { Room.databaseBuilder(context, AniStationDatabase::class.java, "aniStation_database").build() }

    /** Room through a second connection to the app's database file. */
    fun <T> room(block: suspend AniStationDao.() -> T): T = runBlocking { db.value.AniStationDao().block() }

    @After
    fun stop() {
        running = false
        if (db.isInitialized()) db.value.close()
    }

    fun until(timeoutMillis: Long = 15_000, condition: () -> Boolean) = rule.waitUntil(timeoutMillis) { idle(); condition() }
}
