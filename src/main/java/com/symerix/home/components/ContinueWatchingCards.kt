/*
 * Shows a horizontally scrollable row of continue-watching cards that fade in one after another
 * and open the watch screen when tapped. The public composable walks the list and passes each
 * entry to the private item composable, along with a delay based on its position, the shared
 * animation target and the navigation callback. Each item animates its own alpha toward that
 * target. It then stacks the cover image, a darkening gradient, and a row holding the title and a
 * play icon.
 */
package com.symerix.home.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.symerix.room.entities.ContinueWatching
import com.symerix.ui.R
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.constants.isLandscape

/**
 * The animation value is the target alpha for every card, so changing it, for example from 0f to
 * 1f, fades all cards in a staggered order.
 */
@Composable
fun ContinueWatchingCards(
    animation: Float,
    continueWatchingList: List<ContinueWatching>,
    navigateToWatchWithArgs: (String) -> Unit
) {
    // The minimum height equals the card height, so the row keeps its 180 dp space even when the
    // list is empty; the remembered scroll state keeps the position across recompositions.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .defaultMinSize(minHeight = 180.dp)
            .padding(horizontal = if (isLandscape()) 15.dp else 10.dp)
            .horizontalScroll(rememberScrollState())
    ) {
        // The delay grows by 100 ms per position with no cap: index 2 starts 200 ms after the
        // first card, and a twentieth card waits 1900 ms.
        continueWatchingList.forEachIndexed { index, continueWatching ->
            ContinueWatchingCardItem(
                animation = animation,
                delay = index*100,
                continueWatching = continueWatching,
                navigateToWatchWithArgs = navigateToWatchWithArgs,
            )
        }
    }
}

/**
 * The default delay only applies when a caller omits it, as the preview does.
 */
@Composable
private fun ContinueWatchingCardItem(
    modifier: Modifier = Modifier,
    animation: Float,
    delay: Int = 10,
    continueWatching: ContinueWatching,
    navigateToWatchWithArgs: (String) -> Unit
) {
    // The state starts at the current target on first composition, so a card only fades when the
    // animation value changes later; each change runs an 800 ms tween after this card's delay.
    val alpha = animateFloatAsState(
        targetValue = animation,
        animationSpec = tween(
            durationMillis = 800,
            delayMillis = delay
        ), label = "continueWatchingAlpha"
    )
    // The padding comes after the size, so the shaped surface is drawn inset to 210 by 160 dp
    // inside its 220 by 180 dp slot.
    Surface(
        modifier = modifier
            .alpha(alpha.value)
            .height(180.dp)
            .width(220.dp)
            .padding(start = 5.dp, top=10.dp, end = 5.dp, bottom = 10.dp),
        shape = RoundedCornerShape(10.dp),
        color = Utils.customLightBlack
    )
    {
        // Tapping anywhere on the card sends a route such as "fromHome-abc_3" for id "abc" and
        // episode 3.
        Box(
            contentAlignment = Alignment.BottomStart,
            modifier = Modifier
                .fillMaxSize()
                .clickable { navigateToWatchWithArgs("fromHome-${continueWatching.id}_${continueWatching.episodeNumber}") },
        ) {
            // The image is drawn first so the gradient and text layer above it; Crop fills the box
            // and trims the overflowing edges.
            AsyncImage(
                model = continueWatching.image,
                contentDescription = continueWatching.id,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // The gradient runs from transparent at the top to the card color at the bottom, which
            // keeps the white title readable over bright images.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                Utils.customLightBlack
                            )
                        )
                    )
            )
            Row(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                // Weights of 1.5 and 0.5 give the title three quarters of the row width; a missing
                // title falls back to a string resource, and text beyond four lines is ellipsized.
                Text(
                    text = continueWatching.title ?: stringResource(id = R.string.no_title),
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp, bottom = 15.dp)
                        .weight(1.5f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto,
                        textAlign = TextAlign.Start
                    )
                )
                // Scaling shrinks only the drawing, so the icon still takes up its full quarter of
                // the row.
                Icon(
                    painter = painterResource(R.drawable.play),
                    contentDescription = stringResource(id = R.string.play),
                    modifier = Modifier
                        .scale(0.5f)
                        .weight(0.5f),
                    tint = Color.White
                )
            }
        }
    }

}

@Composable
@Preview
private fun ContinueWatchingCardPreview() {
    // With animation at 1f the card starts at its target and renders fully opaque right away.
    ContinueWatchingCardItem(animation = 1f, continueWatching = ContinueWatching(), navigateToWatchWithArgs = {})
}
