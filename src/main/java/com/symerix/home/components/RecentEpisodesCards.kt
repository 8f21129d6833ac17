/*
 * Shows a list of recent episodes as two horizontally scrolling rows of poster cards, with the
 * first half of the list on top and the rest below. RecentEpisodesCards splits the list and hands
 * each RecentEpisodesCardItem the same animation target and navigation callback. Each card fades
 * its alpha toward that target. On tap, it calls the callback with a string built from the
 * episode's id and number. The caller drives the fade by changing animation, and the cards hold no
 * state except their animated alpha and a remembered click lambda.
 */
package com.symerix.home.components

import android.annotation.SuppressLint
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.symerix.ui.R
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.constants.isLandscape
import com.symerix.util.constants.toFloor
import com.symerix.util.model.RecentEpisode

@Composable
fun RecentEpisodesCards(
    animation: Float, recentList: List<RecentEpisode>,
    navigateToWatchScreenWithArgs: (episodeId: String) -> Unit,
) {
    // Integer division gives the top row the smaller share when the size is odd, so with 5
    // episodes the top row gets indices 0–1 and the bottom row gets 2–4. An empty list gives two
    // empty rows. Both halves are subList views over recentList, not copies.
    val firstHalf = recentList.subList(0, recentList.size / 2)
    val secondHalf = recentList.subList(recentList.size / 2, recentList.size)

    // The same padding goes on both sides of each row: 15.dp in landscape and 10.dp in portrait.
    val horizontalPadding = if (isLandscape()) 15.dp else 10.dp

    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(start = horizontalPadding, end = horizontalPadding),
        verticalAlignment = Alignment.Top
    ) {
        // Only top-row cards get a staggered delay of index * 100 ms, so the fourth card (index 3)
        // waits 300 ms. Bottom-row cards use the item's default delay of 10 ms.
        firstHalf.forEachIndexed { index, recentEpisode ->
            RecentEpisodesCardItem(
                delay = (index * 100),
                animation = animation,
                recentEpisode = recentEpisode,
                navigateToWatchScreenWithArgs = navigateToWatchScreenWithArgs
            )

        }
    }

    // Each row remembers its own scroll state, so the two rows scroll independently. The 220.dp
    // minimum height matches the card height, so this row keeps its space even when secondHalf is
    // empty.
    Row(
        modifier = Modifier
            .defaultMinSize(minHeight = 220.dp)
            .horizontalScroll(rememberScrollState())
            .padding(start = horizontalPadding, end = horizontalPadding),
        verticalAlignment = Alignment.Top
    ) {
        secondHalf.forEach { recentEpisode ->
            RecentEpisodesCardItem(
                animation = animation,
                recentEpisode = recentEpisode,
                navigateToWatchScreenWithArgs = navigateToWatchScreenWithArgs
            )
        }
    }
}

@Composable
@SuppressLint("ModifierParameter")
private fun RecentEpisodesCardItem(
    modifier: Modifier = Modifier,
    animation: Float, delay: Int = 10, recentEpisode: RecentEpisode,
    navigateToWatchScreenWithArgs: (episodeId: String) -> Unit,
) {
    // animateFloatAsState starts at its target on first composition. The fade only runs when
    // animation changes later, taking 800 ms after waiting delay ms.
    val itemAppearAlpha by animateFloatAsState(
        targetValue = animation,
        animationSpec = tween(
            durationMillis = 800,
            delayMillis = delay
        ), label = "recentAlpha"
    )
    // Padding comes after the fixed size, so the 160×220 dp slot includes 5 dp side gaps and a 10
    // dp top gap. That leaves the visible rounded card at 150×210 dp.
    Surface(
        modifier = modifier
            .alpha(itemAppearAlpha)
            .height(220.dp)
            .width(160.dp)
            .padding(start = 5.dp, top = 10.dp, end = 5.dp),
        shape = RoundedCornerShape(10.dp),
        color = Utils.customLightBlack
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // The lambda is keyed on both the callback and the episode, so it is rebuilt only when
            // one of them changes. This keeps the clickable modifier stable across recompositions.
            val onClickNavigate = remember(navigateToWatchScreenWithArgs, recentEpisode) {
                {
                    // The argument is "fromRecent-" followed by the id, an underscore and the
                    // episode number, so id abc with number 7 gives "fromRecent-abc_7". The
                    // receiving screen has to parse this exact shape.
                    navigateToWatchScreenWithArgs("fromRecent-${recentEpisode.id}_${recentEpisode.episodeNumber}")
                }
            }
            // Children stack in declaration order: the image, then the gradient, the text column
            // and the play badge on top. BottomStart pins each child to the bottom-left, and the
            // whole card is one click target.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        onClick = onClickNavigate
                    ),
                contentAlignment = Alignment.BottomStart
            ) {
                val image = recentEpisode.image
                val title = recentEpisode.title
                // FillBounds stretches the poster to fill the card without keeping its aspect
                // ratio. The title doubles as the content description.
                AsyncImage(
                    model = image,
                    contentDescription = title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )

                //Gradient on bottom for clarity
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color.Transparent, Utils.customLightBlack
                                ), startY = 0f
                            )
                        )
                )

                // Because the parent aligns to BottomStart, this column sits at the bottom of the
                // card over the darker end of the gradient.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(Alignment.CenterVertically)

                ) {
                    // Long titles are capped at four lines and end with an ellipsis, so they don't
                    // push the episode line off the card.
                    Text(
                        text = title,
                        modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto,
                            textAlign = TextAlign.Start
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 4,
                    )

                    // The episode number goes through toFloor before it is formatted into the
                    // episode string resource. The 15 dp bottom padding lifts it above the card
                    // edge.
                    Text(
                        text = stringResource(R.string.episode, recentEpisode.episodeNumber.toFloor()),
                        modifier = Modifier.padding(start = 10.dp, end = 10.dp, bottom = 15.dp),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto,
                            textAlign = TextAlign.Start
                        ),
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The badge is drawn last, so it overlaps the bottom-left corner above the text.
                // Only its bottom-end corner is rounded.
                Box(
                    modifier = Modifier.padding(start = 0.dp),
                ) {
                    Surface(
                        shape = RoundedCornerShape(bottomEnd = 10.dp),
                        color = Utils.blue,
                        content = {
                            Icon(
                                painter = painterResource(id = R.drawable.round_play_arrow_24),
                                contentDescription = "Play",
                                tint = Color.Black,
                                modifier = Modifier.padding(start = 2.dp, top = 2.dp)
                            )
                        })
                }
            }
        }
    }
}
