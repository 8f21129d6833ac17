/*
 * Shows a list of TopAiring entries either as a horizontally scrolling row or as an adaptive
 * staggered grid, and both layouts build each entry with the same private card composable. Each
 * card fades its alpha toward the caller's animation value, and the start is delayed by 100 ms per
 * list position, so the cards appear one after another. Tapping a card passes that item's id to
 * the navigation callback. Inside a card, the image, a bottom gradient and the title are stacked
 * in one Box aligned to the bottom start.
 */
package com.symerix.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.constants.isLandscape
import com.symerix.util.model.TopAiring

/**
 * Horizontal scrollable row of top airing anime cards.
 */
@Composable
fun TopAiringCards(
    animation: Float,
    topAiringList: List<TopAiring>,
    navigateToAnimeDetailsWithArgs: (String) -> Unit
) {
    // Landscape gets wider side padding than portrait, 15 dp against 10 dp.
    val padding = if (isLandscape()) 15.dp else 10.dp
    Row(
        modifier = Modifier
            .defaultMinSize(minHeight = 220.dp)
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = padding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The Row is not lazy, so every card is composed at once, and the delay keeps growing with
        // list length. For example, index 4 waits 400 ms and finishes its 800 ms fade at 1200 ms.
        topAiringList.forEachIndexed { index, topAiring ->
            TopAiringCardItem(
                animation = animation,
                delay = index * 100,
                airing = topAiring,
                navigateToAnimeDetailsWithArgs = navigateToAnimeDetailsWithArgs
            )
        }
    }
}

/**
 * Grid of top airing anime cards for the search screen.
 */
@Composable
fun TopAiringCardSearchScreen(
    animation: Float,
    topAiringList: List<TopAiring>,
    navigateToAnimeDetailsWithArgs: (String) -> Unit
) {
    // Landscape gets 22 dp of side padding and portrait gets 10 dp. Each adaptive column is at
    // least 180 dp wide.
    val padding = if (isLandscape()) 22.dp else 10.dp
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Adaptive(180.dp),
        modifier = Modifier.padding(horizontal = padding)
    ) {
        // This empty item spans every column and draws nothing. It still claims the
        // "topAiringHeading" key.
        item(key = "topAiringHeading", span = StaggeredGridItemSpan.FullLine) {}
        // Keys are ids, so every id in the list must be unique, and none may equal
        // "topAiringHeading". A lazy grid throws on duplicate keys.
        itemsIndexed(items = topAiringList, key = { _, item -> item.id }) { index, topAiring ->
            TopAiringCardItem(
                modifier = Modifier.padding(horizontal = 5.dp),
                animation = animation,
                delay = index * 100,
                airing = topAiring,
                navigateToAnimeDetailsWithArgs = navigateToAnimeDetailsWithArgs
            )
        }
    }
}

/**
 * Single top airing card with a staggered fade-in animation.
 */
@Composable
private fun TopAiringCardItem(
    modifier: Modifier = Modifier,
    animation: Float,
    delay: Int = 10,
    airing: TopAiring,
    navigateToAnimeDetailsWithArgs: (String) -> Unit
) {
    // animateFloatAsState starts at the first targetValue it is given, so there is no fade on
    // first composition. A fade runs only when animation changes later, for example from 0f to 1f.
    // The default delay of 10 ms is used only when a caller omits delay.
    val alpha by animateFloatAsState(
        targetValue = animation,
        label = "topAiringAlpha",
        animationSpec = tween(
            durationMillis = 800,
            delayMillis = delay,
        ),
    )
    // The padding comes after the fixed size, so it is taken out of the 220 by 160 dp box. That
    // leaves a 200 by 150 dp surface. In the grid, the caller's extra 5 dp of padding sits outside
    // this size.
    Surface(
        modifier = modifier
            .alpha(alpha)
            .height(220.dp)
            .width(160.dp)
            .padding(
                vertical = 10.dp,
                horizontal = 5.dp
            ),
        shape = RoundedCornerShape(10.dp),
        color = Utils.customLightBlack,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    // The whole card area is clickable and sends only the item's id to the
                    // callback.
                    navigateToAnimeDetailsWithArgs(airing.id)
                },
            contentAlignment = Alignment.BottomStart
        ) {
            // FillBounds stretches the image to fill the card exactly and does not keep its aspect
            // ratio.
            AsyncImage(
                model = airing.image,
                contentDescription = airing.title,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // This box is drawn after the image and, through BottomStart alignment, covers the
            // bottom 100 dp. It fades from transparent to the surface colour so that the title
            // stays readable over the image.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                Utils.customLightBlack,
                            ),
                        ),
                    ),
            )

            // The title is drawn last so it sits on top of the gradient. It takes at most four
            // lines at 12 sp and is cut off with an ellipsis beyond that.
            Text(
                text = airing.title,
                modifier = Modifier.padding(
                    bottom = 15.dp,
                    start = 10.dp,
                    end = 10.dp
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto,
                    textAlign = TextAlign.Start,
                ),
                )
        }
    }
}
