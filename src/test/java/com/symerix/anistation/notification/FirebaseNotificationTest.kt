/*
 * Tests FirebaseNotification by building it with Robolectric the way the system builds a service,
 * then calling onMessageReceived and onNewToken directly. The results are checked through
 * NotificationManager's shadow and through Firestore. init resets shared state and grants
 * POST_NOTIFICATIONS for every test instance, so a test that denies the permission or signs out
 * does not affect the next one. Results arrive on the main looper, so until polls by idling it.
 */
package com.symerix.anistation.notification

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.symerix.anistation.MainActivity
import com.symerix.testing.StandIns
import com.symerix.ui.R
import com.symerix.util.model.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** FirebaseNotification, created as Android creates a service and handed messages and tokens. */
@RunWith(RobolectricTestRunner::class)
class FirebaseNotificationTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val manager = app.getSystemService(NotificationManager::class.java)!!

    init {
        StandIns.reset()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** Runs the main looper (where the stand-ins answer) until the condition holds. */
    private fun until(condition: () -> Boolean) {
        // The 10 s deadline turns a condition that never holds into a failed check instead of a
        // hung test. The 20 ms sleep gives other threads time between idles.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Polls until the task completes and then reads result, which throws if the task failed.
     */
    private fun <T> Task<T>.done(): T = also { task -> until { task.isComplete } }.result

    private fun service() = Robolectric.buildService(FirebaseNotification::class.java).create().get()

    private fun data(vararg data: Pair<String, String>) = RemoteMessage.Builder("x").setData(mapOf(*data)).build()

    private fun posted(id: Int): Notification {
        until { shadowOf(manager).getNotification(id) != null }
        return shadowOf(manager).getNotification(id)
    }

    private fun assertPosted(notification: Notification, channel: String, title: String, body: String) {
        // Comparing channel, title and text as one list shows all three values on a mismatch. The
        // channel must also exist, the small icon must be ic_notification, and the content intent
        // must open MainActivity.
        assertEquals(listOf(channel, title, body), listOf(notification.channelId,
            notification.extras.getString(Notification.EXTRA_TITLE), notification.extras.getString(Notification.EXTRA_TEXT)))
        until { manager.getNotificationChannel(channel) != null }
        assertEquals(R.drawable.ic_notification, notification.smallIcon.resId)
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun updateMessagePostsOnTheUpdateChannel() {
        service().onMessageReceived(data("channelId" to "Update", "title" to "1.1.0 is out", "body" to "Get it now"))
        // Update messages are expected under notification id 1, Other under 2, and payload-only
        // messages under 3.
        val notification = posted(1)
        assertPosted(notification, "Update", "1.1.0 is out", "Get it now")
        assertNotNull(notification.getLargeIcon())
    }

    @Test
    fun otherMessageShowsItsImageOrTheLogo() {
        // Without imageUrl, the big picture is expected to be the 96x96 logo. With the image at
        // StandIns.base, it is expected to be 200x280.
        fun picture() = posted(2).extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap::class.java)!!.let { it.width to it.height }
        service().onMessageReceived(data("channelId" to "Other", "title" to "New season", "body" to "Watch"))
        assertPosted(posted(2), "Other", "New season", "Watch")
        assertEquals(96 to 96, picture())
        // cancelAll clears id 2 so that posted(2) waits for the second notification instead of
        // returning the first.
        manager.cancelAll()
        service().onMessageReceived(data("channelId" to "Other", "title" to "t", "body" to "b", "imageUrl" to StandIns.base + "images/x.png"))
        assertEquals(200 to 280, picture())
    }

    @Test
    fun anyOtherMessageUsesItsNotificationPayload() {
        // This message carries only a notification payload and no channelId data, so the test
        // expects the payload's title and body on the Other channel.
        service().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "Hello")
            putString("gcm.notification.body", "From the console")
        }))
        assertPosted(posted(3), "Other", "Hello", "From the console")
    }

    @Test
    fun withoutNotificationPermissionNothingIsPosted() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        service().onMessageReceived(data("channelId" to "Update", "title" to "t", "body" to "b"))
        // An absence can't be polled for, so the test waits a fixed second, drains the main looper
        // once and then expects no notifications at all.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun newTokenIsStoredForTheSignedInUserOnly() {
        val users = FirebaseFirestore.getInstance().collection("Users")
        fun token(email: String) = users.get().done().toObjects(User::class.java).first { it.email == email }.token
        // A fresh address on every run keeps the account and its Users document apart from earlier
        // runs.
        val email = "token${System.nanoTime()}@mail.example"
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1").done().user.uid
        users.document(email).set(User("Mira", email, "Jan 01 2025", "a", uid, "d", "").convertToMap()).done()
        service().onNewToken("token-1")
        until { token(email) == "token-1" }
        // After sign-out the second token must not be written, so the stored token stays token-1.
        FirebaseAuth.getInstance().signOut()
        service().onNewToken("token-2")
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("token-1", token(email))
    }
}
