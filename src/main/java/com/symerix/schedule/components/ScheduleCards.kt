/*
 * Renders a list of Schedule entries as a staggered grid of image cards, two columns in
 * ScheduleCards and four in ScheduleCardsLandscape. Both grid functions hand each card the shared
 * animation target and a delay of 100ms per list position, so a change in animation fades the
 * cards in one after another. Callers own the scroll state and the animation value. Each card
 * stacks an image, a dark gradient and three text lines, with a rating badge drawn over its
 * top-left corner.
 */
package com.symerix.schedule.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.symerix.ui.R
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.constants.formatToDate
import com.symerix.util.model.Schedule

/**
 * Delay grows with list position and has no cap: index 4 waits 400ms and finishes its 800ms fade
 * at 1200ms, while index 30 waits 3000ms.
 */
@Composable
fun ScheduleCards(
    modifier: Modifier = Modifier,
    animation: Float,
    scheduleList: List<Schedule>,
    scrollState: LazyStaggeredGridState
) {
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        modifier = modifier,
        state = scrollState
    ) {
        // Lazy grid keys must be unique: title and episode, as two episodes of one show share a
        // title. The key also keeps each card's item state attached to its schedule when the
        // list reorders.
        itemsIndexed(scheduleList, key = { _, item -> item.title + " " + item.episode }) { index, schedule ->
            ScheduleCardItem(
                animation = animation,
                delay = (index * 100),
                schedule = schedule
            )
        }
        // Spans both columns and adds 80dp of empty scroll space after the last row of cards.
        item(span = StaggeredGridItemSpan.FullLine) {
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}

@Composable
fun ScheduleCardsLandscape(
    modifier: Modifier = Modifier,
    animation: Float,
    scheduleList: List<Schedule>,
    scrollState: LazyStaggeredGridState
) {
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(4),
        modifier = modifier,
        state = scrollState
    ) {
        // Both branches end with the same 80dp full-line spacer, so an empty list still gives the
        // grid exactly one item.
        if (scheduleList.isNotEmpty()) {
            // A schedule titled "Naruto" with episode "EP200" gets the key "Naruto EP200". Two
            // entries with equal title and episode produce the same key, which the lazy grid
            // rejects.
            itemsIndexed(scheduleList, key = { _, item -> item.title + " " + item.episode }) { index, schedule ->
                ScheduleCardItem(
                    animation = animation,
                    delay = (index * 100),
                    schedule = schedule
                )
            }
            item(span = StaggeredGridItemSpan.FullLine) {
                Spacer(modifier = Modifier.height(80.dp))
            }
        } else {
            item(span = StaggeredGridItemSpan.FullLine) {
                Spacer(modifier = Modifier.height(80.dp))
            }
        }
    }
}


/**
 * Draws one card. The delay default of 10ms is used only when the caller passes none; both grids
 * always pass index * 100.
 */
@Composable
internal fun ScheduleCardItem(
    animation: Float,
    delay: Int = 10,
    schedule: Schedule
) {
    // animateFloatAsState starts at its first target without animating, so only a later change of
    // animation runs the delayed 800ms tween. Cards first composed while scrolling, after
    // animation has already changed, appear at their final alpha at once.
    val alpha by animateFloatAsState(
        targetValue = animation,
        animationSpec = tween(
            durationMillis = 800,
            delayMillis = delay
        ),
        label = "scheduleAlpha"
    )

    // Height is applied before padding, so the 250dp includes the 20dp top padding and the visible
    // card is 230dp tall, inset 5dp at the start and 8dp at the end.
    Surface(
        modifier = Modifier
            .alpha(alpha = alpha)
            .height(250.dp)
            .fillMaxWidth()
            .padding(
                top = 20.dp,
                start = 5.dp,
                end = 8.dp,
            ),
        shape = RoundedCornerShape(10.dp),
        color = Utils.customLightBlack
    ) {
        // Bottom-centre alignment pins the gradient and the text column to the card's bottom,
        // while the image fills the whole card.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The model is the URL text before the first " 2x": "a.jpg 2x" becomes "a.jpg", and a
            // URL without " 2x" is used whole.
            AsyncImage(
                model = schedule.imageUrl.substringBefore(" 2x"),
                contentDescription = schedule.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            // Covers the lower 220dp of the 230dp card and fades from transparent to the card
            // colour, so the white text below sits on a dark background.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(220.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                Utils.customLightBlack
                            )
                        )
                    )
            )
            // wrapContentHeight keeps the column only as tall as its three texts, and the parent
            // box's alignment places it at the card's bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(align = Alignment.CenterVertically)
                    .padding(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With softWrap off, the title stays on one line and is cut with an ellipsis at
                // the card's edge.
                Text(
                    text = schedule.title,
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 3
                )

                // The episode is followed by " on " and the text formatToDate returns for
                // timeStamp.
                Text(
                    text = "${schedule.episode} on ${schedule.timeStamp.formatToDate()}",
                    modifier = Modifier.padding(bottom = 2.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2
                )

                // The studio name is passed as the format argument of the anime_studio string
                // resource.
                Text(
                    text = stringResource(
                        id = R.string.anime_studio,
                        schedule.animeStudio
                    ),
                    modifier = Modifier.padding(bottom = 5.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2
                )
            }
        }

        // Declared after the first box in the same Surface, so it is drawn over the image and
        // text, 10dp in from the top and start edges.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = 10.dp,
                    start = 10.dp
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // A 60%-opaque black background keeps the white star and rating visible over any
            // image.
            Surface(
                modifier = Modifier.wrapContentSize(align = Alignment.Center),
                shape = RoundedCornerShape(10.dp),
                color = Color.Black.copy(alpha = 0.6f)
            ) {
                Row(
                    modifier = Modifier
                        .wrapContentSize(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Star,
                        contentDescription = stringResource(id = R.string.rating),
                        modifier = Modifier.scale(0.8f),
                        tint = Color.White,
                    )

                    // Only an exactly empty rating is replaced by the not_available text; a blank
                    // string such as " " is shown unchanged.
                    val rating =
                        if (schedule.rating == "") stringResource(R.string.not_available)
                        else schedule.rating

                    Text(
                        text = rating,
                        modifier = Modifier.padding(end = 5.dp),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto
                        ),
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1
                    )
                }
            }
        }
    }
}


/**
 * One sample schedule with animation already at 1f, so the card shows at full alpha without
 * fading. An empty imageUrl leaves the image area showing only the card colour and gradient.
 */
@Composable
@Preview(showSystemUi = true)
fun ScheduleCardPreview() {
    ScheduleCards(
        animation = 1f,
        scheduleList = listOf(
            Schedule(
                title = "Naruto",
                episode = "EP200",
                timeStamp = 1709400600,
                animeStudio = "pierret studios",
                rating = "10",
                imageUrl = ""
            )
        ),
        scrollState = rememberLazyStaggeredGridState()
    )
}
