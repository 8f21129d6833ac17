/*
 * Queues a download of a URI through the system DownloadManager, saving it in an AniStation folder
 * under the public Downloads directory. The download shows a notification that stays after it
 * completes. The returned id is the one DownloadManager reports in its completion broadcast.
 */
package com.symerix.util.downloader

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

import java.io.File

class AndroidDownloader(
    private val context: Context,
    private val fileTitle: String,
    private val fileType: String
): Downloader {

    override fun downloadFile(uri: String): Long {
        val downloadManager = context.getSystemService(DownloadManager::class.java)
        val downloadFolder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AniStation")

        // Creating the folder first gives the destination file a parent directory before the
        // request is queued.
        if (!downloadFolder.exists()) {
            downloadFolder.mkdirs()
        }

        // fileTitle serves as both the saved file name and the notification title.
        val downloadFile = File(downloadFolder, fileTitle)

        val request = DownloadManager.Request(Uri.parse(uri))
            .setTitle(fileTitle)
            .setMimeType(fileType)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationUri(Uri.fromFile(downloadFile))

        return downloadManager!!.enqueue(request)
    }
}
