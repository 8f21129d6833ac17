package com.symerix.ui.components.pulltoresfresh

import androidx.compose.animation.core.animate
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

/**
 * State of a [PullToRefresh]: whether a refresh runs, whether the user is pulling, and how far
 * (in pixels) the content is pushed down.
 */
class PullToRefreshState(isRefreshing: Boolean) {
    var isRefreshing by mutableStateOf(isRefreshing)
    var isPullInProgress by mutableStateOf(false)
        internal set
    var contentOffset by mutableFloatStateOf(0f)
        internal set
}

/**
 * The state follows the caller's isRefreshing flag on every recomposition.
 */
@Composable
fun rememberPullToRefreshState(isRefreshing: Boolean): PullToRefreshState {
    return remember { PullToRefreshState(isRefreshing) }.apply { this.isRefreshing = isRefreshing }
}

/**
 * Wraps scrollable content. A downward drag at the top pushes the content down (at half the finger
 * speed); releasing past refreshTriggerDistance calls onRefresh. While refreshing, the content
 * rests at refreshingOffset, otherwise it springs back to 0. [PullToRefreshIndicator] is drawn on
 * top.
 */
@Composable
fun PullToRefresh(
    state: PullToRefreshState,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    refreshTriggerDistance: Dp = 80.dp,
    refreshingOffset: Dp = 56.dp,
    content: @Composable () -> Unit
) {
    val triggerPx = with(LocalDensity.current) { refreshTriggerDistance.toPx() }
    val refreshingPx = with(LocalDensity.current) { refreshingOffset.toPx() }

    val connection = remember(state, triggerPx) {
        object : NestedScrollConnection {
            // Scrolling back up while pulled first takes the content offset back towards 0.
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (!state.isPullInProgress || available.y >= 0f) return Offset.Zero
                val newOffset = (state.contentOffset + available.y).coerceAtLeast(0f)
                val consumed = newOffset - state.contentOffset
                state.contentOffset = newOffset
                return Offset(0f, consumed)
            }

            // What the content could not scroll (it is at its top) becomes the pull.
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (source != NestedScrollSource.UserInput || available.y <= 0f || state.isRefreshing) return Offset.Zero
                state.isPullInProgress = true
                state.contentOffset += available.y / 2
                return Offset(0f, available.y)
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                if (state.isPullInProgress) {
                    if (state.contentOffset >= triggerPx) onRefresh()
                    state.isPullInProgress = false
                }
                return Velocity.Zero
            }
        }
    }

    // Once the finger is up, the content settles at the refreshing offset or back at the top.
    LaunchedEffect(state.isPullInProgress, state.isRefreshing) {
        if (!state.isPullInProgress) {
            animate(state.contentOffset, if (state.isRefreshing) refreshingPx else 0f) { value, _ ->
                state.contentOffset = value
            }
        }
    }

    Box(modifier = modifier.nestedScroll(connection)) {
        Box(modifier = Modifier.graphicsLayer { translationY = state.contentOffset }) {
            content()
        }
        PullToRefreshIndicator(
            state = state,
            refreshTriggerDistance = refreshTriggerDistance,
            refreshingOffset = refreshingOffset
        )
    }
}
