/*
 * Wraps an injected ExoPlayer and exposes its playback position, buffered percentage, buffering
 * and playing state as read-only flows for the UI. Init prepares the player, registers this object
 * as its listener and starts a loop that polls position and buffer once a second. startExoPlayer
 * loads a media URI, and player callbacks keep the flows current between polls.
 */
package com.symerix.watch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class VideoPlayerViewModel @Inject constructor(
    val exoPlayer: ExoPlayer
): ViewModel() , Player.Listener {

    private val _currentPosition = MutableStateFlow(0L)
    val currentPosition: StateFlow<Long> = _currentPosition.asStateFlow()

    private val _bufferPercentage = MutableStateFlow(0)
    val bufferPercentage: StateFlow<Int> = _bufferPercentage.asStateFlow()

    private val _isBuffering = MutableStateFlow(false)
    val isBuffering: StateFlow<Boolean> = _isBuffering.asStateFlow()

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _episodeNumber = MutableStateFlow(1)
    /**
     * Stays true until the first startExoPlayer call, so that call always resumes at the passed
     * position, even for a different episode number.
     */
    private val _isFirstLaunch = MutableStateFlow(true)

    init {
        exoPlayer.prepare()
        exoPlayer.addListener(this)
        trackPositions()
    }

    /**
     * Example: the first call with episode 3 at 5000 ms resumes at 5000. A later call with episode
     * 4 starts at 0. A later call with episode 3 again resumes at its given position.
     */
    fun startExoPlayer(uri:String, playBackPosition:Long, episodeNumber:Int) {
        viewModelScope.launch(context = Dispatchers.Main) {
            // A different episode after the first launch starts from the beginning;
            // otherwise playback resumes at the given position.
            if (_episodeNumber.value!=episodeNumber && !_isFirstLaunch.value) {
                exoPlayer.pause()
                exoPlayer.setMediaItem(MediaItem.fromUri(uri),0)
                exoPlayer.playWhenReady = true
                _isBuffering.value = false
                _episodeNumber.value = episodeNumber
            } else {
                exoPlayer.pause()
                exoPlayer.setMediaItem(MediaItem.fromUri(uri), playBackPosition)
                exoPlayer.playWhenReady = true
                _episodeNumber.value = episodeNumber
                _isFirstLaunch.value = false
            }
        }
    }
    private fun trackPositions() {
        viewModelScope.launch(context = Dispatchers.Main) {
            while (true) {
                // Both values are clamped at zero so the flows never expose negatives; the loop
                // ends only when viewModelScope is cancelled.
                _currentPosition.value = exoPlayer.currentPosition.coerceAtLeast(0L)
                _bufferPercentage.value = exoPlayer.bufferedPercentage.coerceAtLeast(0)
                delay(1000)
            }
        }
    }
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        _isPlaying.value = isPlaying
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        // Idle, ready and ended states all clear the flag.
        _isBuffering.value = playbackState == Player.STATE_BUFFERING
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        // Publishes seeks and transitions at once instead of waiting up to a second for the next
        // poll.
        _currentPosition.value = newPosition.positionMs
     }
    /**
     * Pauses regardless of the argument; the flag can be overwritten by the next playback state
     * change.
     */
    fun setIsBuffering(isBuffering: Boolean){
        exoPlayer.pause()
        _isBuffering.value = isBuffering
    }
    override fun onCleared() {
        super.onCleared()
        exoPlayer.removeListener(this)
    }
}
