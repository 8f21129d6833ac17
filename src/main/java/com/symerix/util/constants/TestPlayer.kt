package com.symerix.util.constants

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.media3.exoplayer.ExoPlayer

/**
 * An idle player for previews (WatchScreen): built once per composition from the current context,
 * never given a media item.
 */
@Composable
fun TestPlayer(): ExoPlayer {
    val context = LocalContext.current
    return remember { ExoPlayer.Builder(context).build() }
}
