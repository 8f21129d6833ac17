/*
 * Opens the stored download link through the Compose UriHandler; the link must be non-null.
 */
package com.symerix.watch

import androidx.compose.ui.platform.UriHandler

internal class OpenDownloadUrlAction(
    private val uriHandler: UriHandler,
    private val newDownloadUrl: String?
) : () -> Unit {
    override fun invoke() {
        uriHandler.openUri(newDownloadUrl!!)
    }
}
