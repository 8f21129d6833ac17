/*
 * Draws a video player's control overlay in Compose. PlayerUI owns one piece of shared state,
 * whether the controls are shown. It dims the background to match and passes that flag, together
 * with the playback flags and callbacks from the caller, down to CenterControls and
 * BottomControls. CenterControls holds the rewind, play and forward row, and BottomControls holds
 * the buffer and seek bars, the time labels and the fullscreen button. User actions only travel
 * upward through the callbacks. The only state kept locally is visibility, the double-tap fade
 * pulses and the seek slider's position while it is dragged.
 */
package com.symerix.watch.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.symerix.ui.R
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.constants.formatMinSec
import kotlinx.coroutines.delay

@Composable
fun PlayerUI(
    isPlaying: Boolean,
    isBuffering: Boolean,
    onRewindClick: () -> Unit,
    onForwardClick: () -> Unit,
    onPlayClick: () -> Unit,
    onPauseClick: () -> Unit,
    onPreviousClick: () -> Unit,
    onNextClick: () -> Unit,
    isPrevEnabled: Boolean,
    isNextEnabled: Boolean,
    totalDuration: Long,
    currentPosition: Long,
    bufferPercentage: Int,
    isFullScreen: Boolean,
    isFromBackground: Boolean,
    onSeekChanged: (Float) -> Unit,
    onFullScreenClick: () -> Unit
) {

    // Visibility is saved with rememberSaveable, so it survives recreation. This one flag decides
    // whether the controls are drawn and whether the tint is dark, and the outer tap, hideUi and
    // the auto-hide effect all write to it.
    var isVisible by rememberSaveable { mutableStateOf(true) }
    val interactionSource = remember { MutableInteractionSource() }
    // The target is half-transparent black when the controls are visible and transparent when
    // hidden. The remember keyed on isVisible simply yields that color for the current flag, and
    // the default tween animates between the two.
    val tint by animateColorAsState(
        targetValue = remember(isVisible) {
            mutableStateOf(
                if (isVisible) Color.Black.copy(alpha = 0.5f)
                else Color.Transparent
            )
        }.value,
        animationSpec = tween(),
        label = "tintColor"
    )
    // These writes run during composition. While isFromBackground or isBuffering is true, every
    // recomposition sets the controls back to visible, so hiding them does not last until both
    // flags are false.
    if (isFromBackground)
        isVisible = true
    if (isBuffering)
        isVisible = true
    // Keying on both values restarts the effect, and cancels any pending delay, whenever either
    // one changes. For example, if the controls are shown while playing they hide after 2000 ms,
    // but pausing within that window cancels the timer and the controls stay up.
    LaunchedEffect(key1 = isVisible, key2 = isPlaying) {
        if (isVisible && isPlaying) {
            delay(2000)
            isVisible = false
        }
    }
    // The tap is handled without a ripple by passing a null indication. The interaction source is
    // remembered so it is not recreated on each recomposition.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) {
                // A tap on any area that does not consume the tap itself flips between shown and
                // hidden.
                isVisible = !isVisible
            },
        contentAlignment = Alignment.Center,
    ) {
        // The tint is applied to this full-size Column, so the dimming covers the whole overlay
        // behind both control groups. CenterControls takes 70% of the height and BottomControls
        // fills the rest.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(tint),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The side zones run their own tap detection, so each passes single taps to hideUi.
            // That makes a tap there toggle visibility the same way a tap elsewhere does.
            CenterControls(
                isVisible = isVisible,
                isPlaying = isPlaying,
                isLoading = isBuffering,
                onRewindClick = onRewindClick,
                onForwardClick = onForwardClick,
                onPlayClick = onPlayClick,
                onPauseClick = onPauseClick,
                onPreviousClick = onPreviousClick,
                onNextClick = onNextClick,
                isPrevEnabled = isPrevEnabled,
                isNextEnabled = isNextEnabled,
                hideUi = { isVisible = !isVisible }
            )
            // The current position goes in as currentTime, and BottomControls composes nothing
            // while the controls are hidden.
            BottomControls(
                isVisible = isVisible,
                totalDuration = totalDuration,
                currentTime = currentPosition,
                bufferPercentage = bufferPercentage,
                isFullScreen = isFullScreen,
                onFullScreenClick = onFullScreenClick,
                onSeekChanged = onSeekChanged
            )
        }
    }
}

/**
 * Lays out three zones weighted 1.5 : 1 : 1.5. In the side zones a double tap seeks and flashes a
 * fading icon, and a single tap toggles visibility. The centre zone shows play/pause or a spinner
 * only while the controls are visible.
 */
@Composable
fun CenterControls(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    isPlaying: Boolean,
    isLoading: Boolean,
    onRewindClick: () -> Unit,
    onForwardClick: () -> Unit,
    onPlayClick: () -> Unit,
    onPauseClick: () -> Unit,
    onPreviousClick: () -> Unit,
    onNextClick: () -> Unit,
    isPrevEnabled: Boolean,
    isNextEnabled: Boolean,
    hideUi: () -> Unit
) {
    // This float works as a one-shot pulse. A double tap sets the target to 1f and the icon fades
    // in over the default tween, about 300 ms. The finished listener then resets the target to 0f,
    // so the icon fades back out and the value returns to 0.
    val rewindTriggered = rememberSaveable {
        mutableFloatStateOf(0f)
    }
    val rewindAlpha by animateFloatAsState(
        targetValue = rewindTriggered.floatValue,
        animationSpec = tween(),
        label = "rewindAlpha",
        finishedListener = {
            rewindTriggered.floatValue = 0f
        }
    )

    // This is the same fade pulse as for rewind, driven by a double tap in the right zone.
    val forwardTriggered = rememberSaveable {
        mutableFloatStateOf(0f)
    }
    val forwardAlpha by animateFloatAsState(
        targetValue = forwardTriggered.floatValue,
        animationSpec = tween(),
        label = "forwardAlpha",
        finishedListener = {
            forwardTriggered.floatValue = 0f
        }
    )
    // Top alignment combined with each zone's own y offset decides where the icons sit vertically
    // within the 70%-height row.
    Row(
        modifier = modifier
            .fillMaxHeight(0.7f)
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // With Unit as the key, the tap detector is installed once and not restarted on
        // recomposition. The offset is 40dp down while the controls are visible and 5dp up when
        // hidden.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1.5f)
                .pointerInput(Unit) {
                    detectTapGestures(
                        onDoubleTap = {
                            onRewindClick()
                            rewindTriggered.floatValue = 1f
                        },
                        onTap = {
                            hideUi()
                        }
                    )
                }
                .offset(
                    y = if (isVisible) 40.dp else (-5).dp,
                    x = 0.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            // The icon is always composed. Its alpha follows the pulse, so it is invisible at 0
            // and shows only during a rewind flash.
            Icon(
                painter = painterResource(id = R.drawable.fast_rewind),
                modifier = Modifier.alpha(rewindAlpha),
                tint = Color.White,
                contentDescription = stringResource(R.string.rewind),
            )
            // This test compares exactly with 0f. The previous button therefore returns only after
            // the rewind fade has fully finished, and never while the controls are hidden.
            if (rewindAlpha == 0f && isVisible) {
                IconButton(
                    onClick = onPreviousClick,
                    enabled = isPrevEnabled,
                    colors = IconButtonDefaults.iconButtonColors(
                        contentColor = Color.White
                    )
                ) {
                    Icon(
                        modifier = Modifier.size(38.dp),
                        painter = painterResource(id = R.drawable.skip_previous),
                        contentDescription = "prev",
                    )
                }
            }
        }
        // The centre zone has no pointer handler of its own, so taps on its empty area reach the
        // outer clickable and toggle visibility. Its offset stays at 40dp whether the controls are
        // shown or hidden.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .offset(
                    y = 40.dp,
                    x = 0.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            // Nothing is drawn here while the controls are hidden. While buffering, a 40dp spinner
            // replaces the 40dp play button so the layout keeps the same size.
            if (isVisible) {
                if (!isLoading)
                    // One button serves both actions: it calls onPauseClick while playing and
                    // onPlayClick otherwise. The icon shows the action a click will take.
                    IconButton(
                        onClick = {
                            if (isPlaying)
                                onPauseClick()
                            else
                                onPlayClick()
                        },
                        modifier = Modifier.size(40.dp)
                    ) {
                        Icon(
                            painter = painterResource(
                                id = if (isPlaying) R.drawable.pause
                                else R.drawable.player_play
                            ),
                            contentDescription = stringResource(R.string.play_pause),
                            tint = Color.White
                        )
                    }
                else CircularProgressIndicator(
                    modifier = Modifier.size(40.dp),
                    color = Color.White,
                    strokeWidth = 3.5.dp
                )
            }

        }
        // This mirrors the left zone, with a double tap calling onForwardClick and starting the
        // forward fade pulse.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1.5f)
                .pointerInput(Unit) {
                    detectTapGestures(
                        onDoubleTap = {
                            onForwardClick()
                            forwardTriggered.floatValue = 1f
                        },
                        onTap = {
                            hideUi()
                        }
                    )
                }
                .offset(
                    y = if (isVisible) 40.dp else (-5).dp,
                    x = 0.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.fast_forward),
                modifier = Modifier.alpha(forwardAlpha),
                tint = Color.White,
                contentDescription = stringResource(R.string.forward),
            )
            // As on the left, the next button is hidden while the forward icon is fading and
            // whenever the controls are hidden.
            if (forwardAlpha == 0f && isVisible) {
                IconButton(
                    onClick = onNextClick,
                    enabled = isNextEnabled,
                    colors = IconButtonDefaults.iconButtonColors(
                        contentColor = Color.White
                    )
                ) {
                    Icon(
                        modifier = Modifier.size(38.dp),
                        painter = painterResource(id = R.drawable.skip_next),
                        contentDescription = "next"
                    )
                }
            }
        }
    }
}

/**
 * Draws two sliders stacked in one Box, a disabled buffer bar underneath and the seek bar on top.
 * Below them are the time labels and the fullscreen toggle, and nothing at all is composed while
 * hidden.
 */
@Composable
fun BottomControls(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    totalDuration: Long,
    currentTime: Long,
    bufferPercentage: Int,
    isFullScreen: Boolean,
    onFullScreenClick: () -> Unit,
    onSeekChanged: (Float) -> Unit
) {
    // This state is recreated whenever the caller passes a new currentTime, so each reported
    // position overrides the local value. Between reports, dragging writes here so the thumb
    // follows the finger. For example, if the caller reports 5000 and the user drags to 12000, the
    // thumb shows 12000 and onSeekChanged gets 12000f until the next report replaces it.
    val videoTime = remember(currentTime) {
        mutableLongStateOf(currentTime)
    }
    // This remembered interaction source is handed only to the custom thumb below.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    if (isVisible)
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(bottom = 10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.5f)
                    .padding(start = 8.dp, end = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The buffer bar is drawn as a disabled slider over 0 to 100 percent. Its
                // transparent thumb and white active track make it read as a progress bar under
                // the seek slider.
                Slider(
                    value = bufferPercentage.toFloat(),
                    onValueChange = {},
                    enabled = false,
                    valueRange = 0f..100f,
                    colors = SliderDefaults.colors(
                        disabledThumbColor = Color.Transparent,
                        disabledActiveTrackColor = Color.White
                    )
                )
                // The range runs from 0 to totalDuration, so slider values use the same units as
                // the positions from the caller. onSeekChanged receives the raw float and fires on
                // every drag movement, not only on release.
                Slider(
                    value = videoTime.longValue.toFloat(),
                    onValueChange = {
                        videoTime.longValue = it.toLong()
                        onSeekChanged(it)
                    },
                    modifier = Modifier
                        .fillMaxWidth(),
                    colors = SliderDefaults.colors(
                        thumbColor = Utils.blue,
                        activeTrackColor = Utils.blue,
                        inactiveTrackColor = Utils.customLightBlack.copy(alpha = 0.5f)
                    ),
                    thumb = {
                        SliderDefaults.Thumb(
                            interactionSource = interactionSource,
                            modifier = Modifier.padding(top = 5.dp),
                            colors = SliderDefaults.colors(
                                thumbColor = Utils.blue
                            ),
                            thumbSize = DpSize(10.dp, 10.dp)
                        )
                    },
                    valueRange = 0f..totalDuration.toFloat()
                )
            }
            // This row sits under the sliders and splits its width 8 : 1 between the time labels
            // and the fullscreen button.
            Row(
                modifier = Modifier
                    .padding(horizontal = 6.dp)
                    .fillMaxWidth()
                    .fillMaxHeight(0.5f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(8f),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Together the two Texts read as "current • total". The label uses
                        // currentTime, not videoTime, so it shows the caller's position rather
                        // than the position being dragged.
                        Text(
                            modifier = Modifier.padding(start = 10.dp),
                            text = currentTime.formatMinSec() + " ",
                            style = TextStyle(
                                fontWeight = FontWeight.Bold,
                                fontFamily = roboto,
                                color = Color.White,
                                fontSize = 12.sp,
                            )
                        )
                        Text(
                            text = "• " + totalDuration.formatMinSec(),
                            style = TextStyle(
                                fontWeight = FontWeight.Bold,
                                fontFamily = roboto,
                                color = Color.White,
                                fontSize = 12.sp,
                            )
                        )
                    }
                }
                // Icon and description swap with the fullscreen state.
                IconButton(
                    onClick = onFullScreenClick,
                    modifier = Modifier.weight(1f),
                ) {
                    Icon(
                        painter = painterResource(
                            id = if (isFullScreen)
                                R.drawable.fullscreen_exit
                            else R.drawable.fullscreen
                        ),
                        tint = Color.White,
                        contentDescription = stringResource(
                            if (isFullScreen) R.string.fullscreen_exit else R.string.fullscreen
                        )
                    )
                }
            }
        }
}

/**
 * The preview uses fixed values and no-op callbacks and renders the overlay in its visible,
 * paused, not-buffering state.
 */
@Preview
@Composable
private fun PlayerUIPreview() {
    PlayerUI(
        isPlaying = false,
        isBuffering = false,
        onRewindClick = {},
        onForwardClick = {},
        onPlayClick = {},
        onPauseClick = {},
        onPreviousClick = {},
        onNextClick = {},
        isPrevEnabled = true,
        isNextEnabled = true,
        totalDuration = 1000,
        currentPosition = 80,
        bufferPercentage = 800,
        isFullScreen = false,
        isFromBackground = false,
        onSeekChanged = {},
        onFullScreenClick = {}
    )
}
