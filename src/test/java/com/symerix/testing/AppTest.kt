package com.symerix.testing

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings.Secure
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager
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

    /** The catalogue data with [entry] put first in its [section] ("titles", "schedule"), as a file the server can answer from. */
    fun catalogueWith(section: String, entry: String): File = File.createTempFile("catalogue", ".json").apply {
        writeText(File("../stubs/data/catalogue.json").readText().replace("\"$section\": [", "\"$section\": [\n$entry,"))
    }

    /** Runs [block] with the catalogue server answering from [data] on its port, and from its own data again after. */
    fun withCatalogue(data: File, block: () -> Unit) {
        val port = URI(base).port
        CatalogueServer.stop()
        CatalogueServer.start(port, data)
        try {
            block()
        } finally {
            CatalogueServer.stop()
            CatalogueServer.start(port)
        }
    }

    /** Fresh cloud data and nobody signed in; Room and the app start fresh with every Robolectric test. */
    fun reset() {
        base
        FirebaseFirestore.reset()
        FirebaseAuth.getInstance().signOut()
    }
}

/**
 * Robolectric's ConnectivityManager, answering as a device does: a newly registered default-network callback hears at
 * once whether the network is there (Robolectric never tells it).
 */
@Implements(ConnectivityManager::class)
class DeviceConnectivityManager : ShadowConnectivityManager() {
    @Implementation
    override fun registerDefaultNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback) {
        super.registerDefaultNetworkCallback(networkCallback)
        if (online) networkCallback.onAvailable(ShadowNetwork.newInstance(1))
    }

    companion object {
        @JvmStatic
        var online = true
    }
}

/** Every test drives the app as it runs: MainActivity with the stand-ins behind it. */
@Config(shadows = [DeviceConnectivityManager::class])
abstract class AppTest {
    init {
        StandIns.reset()
        DeviceConnectivityManager.online = true
        // The device runs Firebase's init provider before the app starts; Robolectric installs no providers.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(context)
        // Every device has an ANDROID_ID; Robolectric leaves it unset.
        Secure.putString(context.contentResolver, Secure.ANDROID_ID, "device-1")
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun text(id: Int, vararg args: Any): String = context.getString(id, *args)

    /** Whether the device has a network: every callback hears of the change, as on a device. */
    var online: Boolean
        get() = DeviceConnectivityManager.online
        set(value) {
            DeviceConnectivityManager.online = value
            shadowOf(context.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach {
                if (value) it.onAvailable(ShadowNetwork.newInstance(1)) else it.onLost(ShadowNetwork.newInstance(1))
            }
        }

    fun waitFor(text: String, timeoutMillis: Long = 10_000): SemanticsNodeInteraction {
        rule.waitUntil(timeoutMillis) { shows(text) }
        return rule.onAllNodes(hasText(text, substring = true))[0]
    }

    fun shows(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /** For screens that never idle (looping animations): reads the semantics as they are, driving frames by hand. */
    fun waitWithoutIdle(text: String) {
        rule.mainClock.autoAdvance = false
        try {
            repeat(300) {
                if (showsNow(text)) return
                rule.mainClock.advanceTimeByFrame()
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            fail("\"$text\" never showed")
        } finally {
            rule.mainClock.autoAdvance = true
        }
    }

    /** Fails if the app throws on any thread while [steps] run, as the app on a device would crash then. */
    fun withoutCrash(steps: () -> Unit) {
        val crashes = CopyOnWriteArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try { steps() } finally { Thread.setDefaultUncaughtExceptionHandler(handler) }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    fun showsNow(text: String): Boolean {
        fun roots(v: View): List<SemanticsNode> = when (v) {
            is ViewRootForTest -> listOf(v.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        fun has(node: SemanticsNode): Boolean =
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(text) } == true || node.children.any(::has)
        return roots(rule.activity.window.decorView).any(::has)
    }
}
