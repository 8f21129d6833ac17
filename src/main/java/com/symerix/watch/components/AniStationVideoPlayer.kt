/*
 * Shows an ExoPlayer that the caller owns inside a media3 PlayerView and draws PlayerUI controls
 * over it, tying the player to the activity lifecycle and to screen orientation. Playback starts
 * through startPlayer each time url changes. Position, buffering and playing state come in as
 * parameters, while seek, play and pause commands go straight to the ExoPlayer. Fullscreen means
 * the screen is in landscape, and it is toggled by changing the activity's requested orientation.
 * A remembered isFromBackground flag is set on resume and cleared once the player reports that it
 * is playing.
 */
package com.symerix.watch.components

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.navigation.NavHostController

@Composable
fun AniStationVideoPlayer(
    modifier: Modifier = Modifier,
    exoPlayer: ExoPlayer,
    url: String,
    navHostController: NavHostController,
    bufferedPercentage: Int,
    currentPosition: Long,
    isBuffering : Boolean ,
    isPlaying: Boolean,
    startPlayer: () -> Unit,
    setPreviousEpisode: () -> Unit,
    setNextEpisode: () -> Unit,
    episodeSize: Int,
    currentEpisodeNumber: Int,
) {

    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Fullscreen is not stored state but read from the current configuration, so any rotation
    // flips it, whether it comes from the sensor or from the fullscreen button.
    val isFullScreenState =
        configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    var isFromBackground by remember {
        mutableStateOf(false)
    }
    // ExoPlayer reports a negative unset duration until the media length is known, so it is
    // clamped to 0 before it reaches PlayerUI. It is read during composition.
    val duration = exoPlayer.duration.coerceAtLeast(0L)
    // This cast throws ClassCastException if the composition is hosted by a context that is not an
    // Activity.
    val activity = context as Activity
    val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)



    // Keyed on url, so startPlayer runs on the first composition and again only when url changes.
    LaunchedEffect(url) {
        startPlayer()
    }

    // The key is the player's playing flag as read at composition, so this reruns when that value
    // changes between compositions and clears the background flag once playback resumes.
    LaunchedEffect(exoPlayer.isPlaying) {
        if (exoPlayer.isPlaying) isFromBackground = false
    }
    Surface(
        modifier = modifier
            .fillMaxSize(),
        shape = RoundedCornerShape(
            bottomStart = 15.dp, bottomEnd = 15.dp
        )
    ) {
        // The factory runs once, and there is no update block, so the view keeps the settings made
        // here.
        AndroidView(
            factory = {
                PlayerView(it).apply {
                    // The built-in controller is off because PlayerUI draws the controls.
                    useController = false
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    keepScreenOn = true
                    fitsSystemWindows = true
                    // FILL stretches the video to the view bounds without keeping its aspect
                    // ratio.
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                    player = exoPlayer
                }
            },
            modifier = if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                Modifier.padding(top = 28.dp)
            } else Modifier,
        )
    }

    // Keyed on the lifecycle owner, so the observer is moved if the owner changes. On dispose the
    // player is released and the observer removed.
    DisposableEffect(key1 = lifecycleOwner) {
        val lifecycle = lifecycleOwner.lifecycle
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> exoPlayer.pause()
                // On resume the player is paused and the flag is set, so playback waits for the
                // user and PlayerUI can show that state.
                Lifecycle.Event.ON_RESUME -> {
                    exoPlayer.pause()
                    isFromBackground = true
                }

                Lifecycle.Event.ON_DESTROY -> {
                    exoPlayer.stop()
                    exoPlayer.release()
                }

                Lifecycle.Event.ON_START -> Unit
                Lifecycle.Event.ON_STOP -> Unit
                Lifecycle.Event.ON_CREATE -> Unit
                Lifecycle.Event.ON_ANY -> Unit
            }
        }
        lifecycle.addObserver(observer)
        onDispose {
            exoPlayer.release()
            lifecycle.removeObserver(observer)

        }
    }

    // Back is always intercepted. In landscape it only gives orientation back to the system, and
    // in portrait it leaves the screen.
    BackHandler(true) {
        when {
            isFullScreenState -> activity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

            !isFullScreenState -> navHostController.popBackStack()
        }
    }
    // currentEpisodeNumber is the episode's place in the list, counted from 1, so previous is
    // offered only above 1, and both directions are blocked while buffering so a switch cannot
    // start mid-load.
    val isPreviousEpisodeAvailable = currentEpisodeNumber > 1 && !isBuffering
    // Next is offered while that place is below episodeSize; for example, with episodeSize 12,
    // next stays enabled up to the 11th episode.
    val isNextEpisodeAvailable = currentEpisodeNumber < episodeSize && !isBuffering
    // Seek, play and pause act on the ExoPlayer directly, while switching episodes is left to the
    // caller's callbacks.
    PlayerUI(
        isPlaying = isPlaying,
        isBuffering = isBuffering,
        onRewindClick = { exoPlayer.seekBack() },
        onForwardClick = { exoPlayer.seekForward() },
        onPlayClick = { exoPlayer.play() },
        onPauseClick = { exoPlayer.pause() },
        onPreviousClick = setPreviousEpisode,
        onNextClick = setNextEpisode,
        isPrevEnabled = isPreviousEpisodeAvailable,
        isNextEnabled = isNextEpisodeAvailable,
        totalDuration = duration,
        currentPosition = currentPosition,
        bufferPercentage = bufferedPercentage,
        onSeekChanged = { position ->
            exoPlayer.seekTo(position.toLong())
        },
        isFullScreen = isFullScreenState,
        isFromBackground = isFromBackground,
        onFullScreenClick = {
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Forcing sensor landscape leads to a new configuration in which isFullScreenState
                // is true. The else branch gives orientation back to the system.
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    )

}
