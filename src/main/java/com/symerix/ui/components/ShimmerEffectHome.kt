/*
 * Shows a placeholder for the home screen while data loads, or the real content once it is ready.
 * ShimmerEffectHome makes the choice, and in the loading case it stacks the top bar, the slider
 * and two card sections in a scrolling column. Each placeholder box is clipped to a rounded or
 * circular shape before shimmerEffect is applied, so the effect follows that outline.
 * ShimmerSlider picks its height from isLandscape, and the parts share no state.
 */
package com.symerix.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.symerix.util.constants.isLandscape
import com.symerix.util.constants.shimmerEffect

@Composable
fun ShimmerEffectHome(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    content: @Composable () -> Unit
) {
    // The caller's modifier is used only on the loading column; when isLoading is false, content()
    // is called with nothing around it, so that modifier has no effect.
    if (isLoading) Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 10.dp)
            .verticalScroll(ScrollState(0)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ShimmerHomeTopBar()
        ShimmerSlider()
        // Calling ShimmerCards twice draws two section placeholders, each with a title bar and a
        // row of cards.
        ShimmerCards()
        ShimmerCards()
    } else content()
}

@Composable
fun ShimmerHomeTopBar() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(65.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // This is the only weighted child, so it takes all the width the 40dp circle leaves, which
        // pushes the circle to the far end.
        Row(
            modifier = Modifier
                .weight(6f)
                .fillMaxWidth(.86f)
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .shimmerEffect()
            )
            Spacer(modifier = Modifier.width(20.dp))
            Box(
                modifier = Modifier
                    .width(150.dp)
                    .height(40.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .shimmerEffect()
            )
        }
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .shimmerEffect()
        )
    }
}

@Composable
fun ShimmerSlider() {
    // Portrait uses 210dp and landscape 380dp. The top padding comes after height, so it eats into
    // that height, and the clipped, shimmering area is 195dp or 365dp tall.
    if (!isLandscape()) Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(210.dp)
            .padding(top = 15.dp)
            .clip(RoundedCornerShape(10.dp))
            .shimmerEffect()
    ) else Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(380.dp)
            .padding(top = 15.dp)
            .clip(RoundedCornerShape(10.dp))
            .shimmerEffect()
    )
}

@Composable
fun ShimmerCards() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Stands in for the section title.
        Box(
            modifier = Modifier
                .width(100.dp)
                .height(30.dp)
                .clip(RoundedCornerShape(10.dp))
                .shimmerEffect()
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp)
                .horizontalScroll(ScrollState(0)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each 160dp box has 10dp of end padding before the clip, so the visible card is 150dp
            // wide with a 10dp gap. Ten cards total 1600dp, which is wider than most screens,
            // hence the horizontal scroll.
            repeat(10) {
                Box(
                    modifier = Modifier
                        .width(160.dp)
                        .height(200.dp)
                        .padding(end = 10.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .shimmerEffect()
                )
            }
        }
    }
}

@PreviewLightDark
@Composable
private fun ShimmerEffectHomePreview() {
    // The empty content lambda is never shown because isLoading is true, so only the skeleton
    // renders, once in light and once in dark theme.
    ShimmerEffectHome(isLoading = true) {}
}
