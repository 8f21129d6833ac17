package com.symerix.testing

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.symerix.anistation.MainActivity
import com.symerix.stubs.CatalogueServer
import java.io.File
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/** The stand-ins, started once per test JVM; the app's settings point at them. */
object StandIns {
    val base: String by lazy {
        val base = CatalogueServer.start()
        System.setProperty("anistation.catalogUrl", base)
        System.setProperty("anistation.scheduleUrl", base + "schedule/")
        System.setProperty("firestore.seed.server", base)
        System.setProperty("firestore.seed", listOf("stubs", "../stubs").map { File(it, "data/firestore-seed.json") }.first { it.exists() }.path)
        base
    }

    /** Fresh cloud data and nobody signed in; Room and the app start fresh with every Robolectric test. */
    fun reset() {
        base
        FirebaseFirestore.reset()
        FirebaseAuth.getInstance().signOut()
    }
}

/** Every test drives the app as it runs: MainActivity with the stand-ins behind it. */
abstract class AppTest {
    init {
        StandIns.reset()
        // The device runs Firebase's init provider before the app starts; Robolectric installs no providers.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(context)
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun text(id: Int, vararg args: Any): String = context.getString(id, *args)

    private val told = HashSet<ConnectivityManager.NetworkCallback>()

    /** Whether the device has a network: a device tells each newly registered callback at once, Robolectric doesn't. */
    var online = true
        set(value) {
            field = value
            told.clear()
            network()
        }

    private fun network() = shadowOf(context.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach {
        if (told.add(it)) if (online) it.onAvailable(ShadowNetwork.newInstance(1)) else it.onLost(ShadowNetwork.newInstance(1))
    }

    fun waitFor(text: String, timeoutMillis: Long = 10_000): SemanticsNodeInteraction {
        rule.waitUntil(timeoutMillis) { network(); shows(text) }
        return rule.onAllNodes(hasText(text, substring = true))[0]
    }

    fun shows(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
}
