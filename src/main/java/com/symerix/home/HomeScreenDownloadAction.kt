/*
 * Starts downloading the update file named in the UI state, and on older Android versions first
 * asks for the write-storage permission if it is missing. After the download is handed to the
 * downloader, it shows the dialog and passes true to both downloading callbacks.
 */
package com.symerix.home

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat
import com.symerix.util.downloader.AndroidDownloader

class HomeScreenDownloadAction(
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val downloader: AndroidDownloader,
    private val uiState: UiState,
    private val setDialog: (Boolean) -> Unit,
    private val setIsDownloading: (Boolean) -> Unit,
    private val isDownloading: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        val writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Treats any result other than PERMISSION_DENIED as granted.
        val hasPermission = ContextCompat.checkSelfPermission(context, writePermission) != PackageManager.PERMISSION_DENIED
        if (!hasPermission) {
            // The write permission is only requested on API 28 and below
            val needsPermission = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
            // On newer versions the code skips the request and goes on to download even without
            // the permission.
            if (needsPermission) {
                permissionLauncher.launch(writePermission)
                // Returns before downloading, so this call starts no download and changes no
                // dialog or downloading state.
                return
            }
        }

        // uiState.updateData and its updateUrl must both be non-null when this runs.
        downloader.downloadFile(uiState.updateData?.updateUrl!!)
        setDialog(true)
        setIsDownloading(true)
        isDownloading(true)
    }
}
