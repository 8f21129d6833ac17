/*
 * Handles the system download-complete broadcast by installing AniStation.apk from the AniStation
 * folder in Downloads, then shows a success toast, or an error toast when the file or id is
 * missing.
 */
package com.symerix.util.downloader

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.widget.Toast

import com.symerix.util.R
import com.symerix.util.constants.apkInstaller

import java.io.File

class DownloadCompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val downloadFolder = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "AniStation"
        )
        // The name is fixed, so a download from AndroidDownloader is found here only when its
        // fileTitle is exactly "AniStation.apk".
        val downloadFile = File(downloadFolder, "AniStation.apk")
        // Broadcasts with any other action, or a null intent, are ignored and show no toast.
        if (intent?.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
            // -1 is the fallback when the broadcast carries no id extra.
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // The id is not compared with any particular enqueued download, so any completed
            // download triggers the install while this file exists.
            if (downloadId != -1L && downloadFile.exists()) {
                // Installs the file checked above, wherever external storage lives.
                apkInstaller(
                    downloadFile.path,
                    context
                )
                Toast.makeText(context, context.getString(R.string.download_completed), Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
            }
        }
    }
}
