/*
 * Shows a grid of shimmering placeholder cards while loading, and the caller's content otherwise.
 * The isLoading flag chooses the branch on each composition, so the placeholder is replaced as
 * soon as the caller sets it to false. The grid shape follows isLandscape: three rows of two cards
 * in portrait, five rows of four in landscape.
 */
package com.symerix.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.symerix.util.constants.isLandscape
import com.symerix.util.constants.shimmerEffect

@Composable
fun ShimmerEffectSchedule(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    content: @Composable () -> Unit,
) = if (isLoading) {
    // The column scrolls vertically so rows taller than the screen stay reachable. Portrait needs
    // 3 × 240dp plus 20dp of vertical padding, which is 740dp.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 5.dp, vertical = 10.dp)
            .verticalScroll(ScrollState(0)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (!isLandscape()) {
            repeat(3) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    repeat(2) {
                        // Weight 1f splits the row width equally, so each card takes half the
                        // width in portrait and a quarter in landscape. Height comes before
                        // padding, so the 240dp includes the 8dp top and bottom insets. Clip comes
                        // after padding, so the rounded corners fit the inset area and anything
                        // drawn by later modifiers stays inside them.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(240.dp)
                                .fillMaxWidth()
                                .padding(horizontal = 6.dp, vertical = 8.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .shimmerEffect(),
                        )
                    }
                }
            }
        } else {
            repeat(5) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    repeat(4) {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(240.dp)
                                .fillMaxWidth()
                                .padding(horizontal = 6.dp, vertical = 8.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .shimmerEffect(),
                        )
                    }
                }
            }
        }
    }
} else {
    // The content is composed without the modifier or padding used by the placeholder.
    content()
}

@Preview
@Composable
private fun ShimmerEffectSchedulePreview() {
    // The preview shows only the loading branch, with empty content.
    ShimmerEffectSchedule(
        isLoading = true,
        content = {},
    )
}
