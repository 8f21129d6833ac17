/*
 * Draws the pull-to-refresh header for a scrollable area, choosing between two near-identical
 * layouts by screen orientation. Each layout converts its Dp inputs to pixels. Only while a pull
 * or a refresh is active does it place a 48dp row, which moves vertically with the content offset.
 * During a pull the row shows an arrow that turns up to 180 degrees and a text that changes to a
 * release prompt once the trigger distance is reached. During a refresh a looping Lottie animation
 * replaces the arrow, and every composable here only reads PullToRefreshState.
 */
package com.symerix.ui.components.pulltoresfresh

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.symerix.ui.R
import com.symerix.util.constants.isLandscape

/**
 * A composable that renders the appropriate pull-to-refresh indicator
 * based on the current device orientation.
 *
 * It displays a different UI for portrait and landscape modes.
 *
 * @param state The current [PullToRefreshState] describing the pull-to-refresh interaction.
 * @param refreshTriggerDistance The threshold distance that the user must pull in order to trigger a refresh.
 * @param refreshingOffset The vertical offset to apply to the indicator while refreshing is in progress.
 * @param modifier Modifier used to adjust the layout or drawing behavior of the indicator.
 * @param textStyle Text style used for the instruction or status text.
 */
@Composable
fun PullToRefreshIndicator(
    state: PullToRefreshState,
    refreshTriggerDistance: Dp,
    refreshingOffset: Dp,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default.copy(
        color = Color.Gray,
        fontSize = 14.sp,
    )
) {
    // isLandscape() is read on each recomposition, so rotating the device swaps between the
    // portrait and landscape layouts, with all arguments passed through unchanged.
    val isLandscape = isLandscape()

    if (isLandscape) {
        PullToRefreshIndicatorLandscape(
            state = state,
            refreshTriggerDistance = refreshTriggerDistance,
            refreshingOffset = refreshingOffset,
            modifier = modifier,
            textStyle = textStyle,
        )
    } else if (!isLandscape) {
        PullToRefreshIndicatorPortrait(
            state = state,
            refreshTriggerDistance = refreshTriggerDistance,
            refreshingOffset = refreshingOffset,
            modifier = modifier,
            textStyle = textStyle,
        )
    }
}

/**
 * Portrait layout: 20dp start padding, a spinner nudged 5dp right and 15dp up, and a divisor of
 * 5.5 in the vertical offset.
 */
@Composable
fun PullToRefreshIndicatorPortrait(
    state: PullToRefreshState,
    refreshTriggerDistance: Dp,
    refreshingOffset: Dp,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default.copy(
        color = Color.Gray,
        fontSize = 14.sp
    ),
) {
    // The Dp parameters are shadowed by pixel values here, so every later comparison with
    // state.contentOffset, and the translationY it feeds, works in pixels.
    val refreshTriggerDistance = with(LocalDensity.current) { refreshTriggerDistance.toPx() }
    val refreshingOffset = with(LocalDensity.current) { refreshingOffset.toPx() }
    val indicatorHeight = 48.dp
    val indicatorHeightPx = with(LocalDensity.current) { indicatorHeight.toPx() }

    // The composition is loaded from a raw resource and remembered across recompositions; its
    // value is read only when the spinner is drawn.
    val loadingAnim = rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.lofi))

    // When neither a pull nor a refresh is active, nothing is emitted and the indicator takes no
    // space.
    if (state.isPullInProgress || state.isRefreshing) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(indicatorHeight)
                .padding(start = 20.dp, end = 26.dp)
                .graphicsLayer {
                    // The row follows the content downward, lifted by a fraction of
                    // refreshingOffset plus the row height. Example at density 1 with
                    // refreshingOffset 56px: (56 + 48) / 5.5 ≈ 18.9, so a contentOffset of 100px
                    // gives translationY ≈ 81.1px. The value is computed inside the graphicsLayer
                    // block, so it is evaluated at layer time.
                    val indicatorOffset = state.contentOffset - (refreshingOffset + indicatorHeightPx) / 5.5f
                    translationY = indicatorOffset
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (state.isRefreshing) {
                // The transition is created only inside the refreshing branch, so it starts when
                // refreshing begins and is dropped when refreshing ends.
                val infiniteTransition = rememberInfiniteTransition(label = "pullToRefreshTransition")
                // Progress runs linearly from 0 to 1 in 1332 ms and then restarts at 0. This
                // drives the Lottie frames through the progress lambda at a steady speed.
                val progress by infiniteTransition.animateValue(
                    initialValue = 0f,
                    targetValue = 1f,
                    typeConverter = Float.VectorConverter,
                    animationSpec = infiniteRepeatable(
                        animation = tween(1332, easing = LinearEasing),
                    ),
                    label = "pullToRefreshProgress"
                )

                // The scale and offset only move the drawing; the row keeps its 48dp height.
                LottieAnimation(
                    modifier = Modifier
                        .scale(1.8f)
                        .offset(x = 5.dp,y = (-15).dp),
                    composition = loadingAnim.value,
                    progress = { progress }
                )
            } else {
                // This equals 2 * offset / trigger - 1, clamped to 0..1. With an 80px trigger, the
                // arrow stays still up to 40px, is turned 90 degrees at 60px and is fully flipped
                // at 80px. That is the same point where the text switches to the release prompt.
                val progress =  ((state.contentOffset - (refreshTriggerDistance / 2))
                    / refreshTriggerDistance * 2).coerceIn(0f,1f)
                Image(
                    painter = painterResource(R.drawable.arrow),
                    contentDescription = stringResource(R.string.pull_to_refresh),
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(18.dp)
                        .rotate(180f * progress),
                    colorFilter = ColorFilter.tint(textStyle.color)
                )
            }
            // Once the finger lifts, state.isPullInProgress is false, so during the refresh this
            // text falls back to the pull prompt.
            BasicText(
                text = if (
                    state.isPullInProgress &&
                    state.contentOffset >= refreshTriggerDistance
                ) {
                    stringResource(R.string.release_to_refresh)
                } else {
                    stringResource(R.string.pull_to_refresh)
                },
                style = textStyle,
            )
        }
    }

}

/**
 * Landscape layout: same structure as portrait, but with a 120dp start padding pulled back by a
 * -40dp offset and a divisor of 3 for the vertical offset. The spinner is not shifted, and no text
 * is shown while refreshing.
 */
@Composable
fun PullToRefreshIndicatorLandscape(
    state: PullToRefreshState,
    refreshTriggerDistance: Dp,
    refreshingOffset: Dp,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default.copy(
        color = Color.Gray, // Warna abu-abu
        fontSize = 14.sp
    ),
) {
    val refreshTriggerDistance = with(LocalDensity.current) { refreshTriggerDistance.toPx() }
    val refreshingOffset = with(LocalDensity.current) { refreshingOffset.toPx() }
    val indicatorHeight = 48.dp
    val indicatorHeightPx = with(LocalDensity.current) { indicatorHeight.toPx() }

    val loadingAnim = rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.lofi))

    if (state.isPullInProgress || state.isRefreshing) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(indicatorHeight)
                .padding(start = 120.dp, end = 26.dp)
                .graphicsLayer {
                    // With the same 56px and 48px example, (56 + 48) / 3 ≈ 34.7, so the row sits
                    // higher than in portrait: a contentOffset of 100px gives translationY ≈
                    // 65.3px.
                    val indicatorOffset = state.contentOffset - (refreshingOffset + indicatorHeightPx) / 3f
                    translationY = indicatorOffset
                }
                .offset(x = (-40).dp, y = 0.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (state.isRefreshing) {
                val infiniteTransition = rememberInfiniteTransition(label = "")
                val progress by infiniteTransition.animateValue(
                    initialValue = 0f,
                    targetValue = 1f,
                    typeConverter = Float.VectorConverter,
                    animationSpec = infiniteRepeatable(
                        animation = tween(1332, easing = LinearEasing),
                    ),
                    label = ""
                )

                LottieAnimation(
                    modifier = Modifier
                        .scale(1.8f),
                    composition = loadingAnim.value,
                    progress = { progress }
                )
            } else {
                val progress = ((state.contentOffset - (refreshTriggerDistance / 2))
                        / refreshTriggerDistance * 2).coerceIn(0f, 1f)
                Image(
                    painter = painterResource(R.drawable.arrow),
                    contentDescription = stringResource(R.string.pull_to_refresh),
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(18.dp)
                        .rotate(180f * progress),
                    colorFilter = ColorFilter.tint(textStyle.color)
                )
            }
            BasicText(
                text = when {
                    // Branch order matters here: the release check comes before the plain pulling
                    // case. When refreshing without a pull, the text is empty, so only the spinner
                    // shows.
                    state.isPullInProgress && state.contentOffset >= refreshTriggerDistance ->
                        stringResource(R.string.release_to_refresh)
                    state.isPullInProgress ->
                        stringResource(R.string.pull_to_refresh)
                    else -> ""
                },
                style = textStyle,
            )
        }
    }
}
