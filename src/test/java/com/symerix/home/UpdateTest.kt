/*
 * Checks the update dialog that Home raises from the Firestore Update document. The first test
 * accepts the update and expects exactly one DownloadManager request for apkUrl into
 * Downloads/AniStation/AniStation.apk. It then fakes completion by writing the file and
 * broadcasting ACTION_DOWNLOAD_COMPLETE with the request id. After that it expects a VIEW intent
 * for an APK served through the app's FileProvider. The other tests check that Later closes the
 * dialog without downloading, and that a missing or older document raises no dialog.
 */
package com.symerix.home

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.firestore.FirebaseFirestore
import com.symerix.ui.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class UpdateTest : HomeTestBase() {
    /**
     * A getter, so each use reads the current shadow of the download service.
     */
    private val downloads get() = shadowOf(context.getSystemService(DownloadManager::class.java))

    private fun dialog() {
        waitFor(text(R.string.skip_for_now), 30_000).performClick()
        waitFor(text(R.string.new_update_available), 20_000)
    }

    @Test
    fun newerVersionIsDownloadedAndInstalled() {
        // On a device the public Download folder lies under the external storage root that the FileProvider's
        // external-path names; Robolectric keeps the two apart.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        dialog() // the seed's Update names 1.1.0; the app is 1.0.0
        rule.onNodeWithText(text(R.string.update)).performClick()
        waitFor(text(R.string.downloading))
        assertEquals(1, downloads.requestCount)
        // The request id is not known ahead, so ids 0 to 9 are tried and the first present request
        // is taken; firstNotNullOf throws if none is found.
        val request = shadowOf((0L..9L).firstNotNullOf { downloads.getRequest(it) })
        assertEquals(apkUrl, request.uri.toString())
        val apk = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AniStation/AniStation.apk")
        assertEquals(Uri.fromFile(apk), request.destination)

        apk.writeBytes(byteArrayOf(1)) // what the download manager does, then it tells the app
        context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.id))
        idle()
        // Drains started activities until one has ACTION_VIEW, skipping any earlier starts; first
        // throws if the queue runs out without one.
        val install = generateSequence { shadowOf(rule.activity.application).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content", install.data!!.scheme)
        // The package name plus ".fileprovider" is the FileProvider authority the content URI must
        // carry.
        assertEquals(context.packageName + ".fileprovider", install.data!!.authority)
        assertEquals("AniStation.apk", install.data!!.lastPathSegment)
    }

    @Test
    fun laterClosesTheDialog() {
        dialog()
        rule.onNodeWithText(text(R.string.later)).performClick()
        until { !shows(text(R.string.new_update_available)) }
        // Later must not have queued a download.
        assertEquals(0, downloads.requestCount)
    }

    @Test
    fun noUpdateDocumentOffersNothing() {
        // Deleted before Welcome is skipped; idle() lets the delete apply before Home reads the
        // collection.
        FirebaseFirestore.getInstance().collection("Update").document("latest").delete()
        idle()
        waitFor(text(R.string.skip_for_now), 30_000).performClick()
        waitFor(text(R.string.top_airing), 20_000)
        assertFalse(shows(text(R.string.new_update_available)))
    }

    @Test
    fun olderDocumentOffersNothing() {
        // Version 0.9.0 is below the installed 1.0.0, so no update is offered.
        home(latestVersion = "0.9.0")
        rule.waitForIdle()
        assertFalse(shows(text(R.string.new_update_available)))
    }
}
