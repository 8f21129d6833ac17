/*
 * Renders scrollable lists of episode cards for one show and colors each card by where it sits
 * relative to a continue-watching entry. EpisodesCard and EpisodeCardWithDivision each feed a
 * LazyColumn keyed by episode number. The second of these first picks one of four pre-split lists
 * by a card label. Both hand every row to an item composable. The item composables read only the
 * first filterList entry to choose background and text colors, and they draw nothing when
 * filterList is empty. A tap on any row runs three callbacks in a fixed order: set the episode
 * number, fetch the episode by id, then update the current episode and playback with the list
 * shown.
 */
package com.symerix.watch.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.symerix.room.entities.ContinueWatching
import com.symerix.ui.R
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.constants.toFloor
import com.symerix.util.model.Episode
import kotlin.math.roundToInt

/**
 * Shows every episode in one list with artwork. scrollState is hoisted, so the caller owns the
 * scroll position and can restore or drive it. Each row gets the full episodeList, so a click
 * hands playback the whole list and not just the tapped episode.
 */
@Composable
fun EpisodesCard(
    modifier: Modifier = Modifier,
    episodeList: List<Episode>,
    setEpisodeNumber: (Int) -> Unit,
    image: String,
    subOrDub: String,
    scrollState: LazyListState,
    filterList: List<ContinueWatching?>,
    getAnimeEpisode: (String) -> Unit,
    updateCurrentEpisodeAndPlayback: (currentEpisode: Episode, episodeList: List<Episode>) -> Unit
) {
    LazyColumn(
        modifier = modifier,
        state = scrollState,
        contentPadding = PaddingValues(20.dp)
    ) {
        // Keys are episode numbers, so numbers must be unique within episodeList, because Compose
        // rejects duplicate keys. Stable keys also let a row keep its animated color state when
        // the list changes.
        items(episodeList, key = { it.number }) { episode ->
            EpisodesItem(
                episode = episode,
                episodeList = episodeList,
                setEpisodeNumber = setEpisodeNumber,
                image = image,
                subOrDub = subOrDub,
                filterList = filterList,
                getAnimeEpisode = getAnimeEpisode,
                updateCurrentEpisodeAndPlayback = updateCurrentEpisodeAndPlayback
            )
        }
    }
}

/**
 * Draws one tappable episode card whose colors depend on how the episode compares with the first
 * filterList entry.
 */
@Composable
fun EpisodesItem(
    modifier: Modifier = Modifier,
    episode: Episode,
    episodeList: List<Episode>,
    setEpisodeNumber: (Int) -> Unit,
    image: String,
    subOrDub: String,
    filterList: List<ContinueWatching?>,
    getAnimeEpisode: (String) -> Unit,
    updateCurrentEpisodeAndPlayback: (currentEpisode: Episode, episodeList: List<Episode>) -> Unit
) {
    // With no continue-watching entry this draws nothing, so an empty filterList leaves every row
    // blank.
    if (filterList.isNotEmpty()) {
        // Already watched episodes are blue, the one being watched is yellow
        val targetColor = when {
            (filterList.first()?.episodeNumber?.toDouble()!! > episode.number) -> Utils.blue
            filterList.first()?.episodeNumber == episode.number -> Color.Yellow.copy(alpha = 0.9f)
            else -> Utils.customLightBlack
        }
        // Animating the color instead of assigning it makes a card fade to its new shade when
        // progress moves, rather than switching abruptly.
        val cardColor by animateColorAsState(
            targetValue = targetColor,
            label = "cardColor"
        )
        // Mirrors the background choice so the text stays readable: black only on the yellow
        // current-episode card, and white on the blue and dark cards.
        val targetFontAndIconColor = when {
            (filterList.first()?.episodeNumber?.toDouble()!! > episode.number) -> Color.White
            filterList.first()?.episodeNumber == episode.number -> Color.Black
            else -> Color.White
        }
        val fontAndIconColor by animateColorAsState(
            targetValue = targetFontAndIconColor,
            label = "fontAndIconColor"
        )
        Surface(
            modifier = modifier
                .fillMaxWidth()
                .height(80.dp)
                .padding(10.dp)
                .clickable {
                    // The float number is rounded for the Int callback, so 12.5 becomes 13 because
                    // roundToInt rounds ties upward. These three calls always run in this order on
                    // every tap.
                    setEpisodeNumber(episode.number.roundToInt())
                    getAnimeEpisode(episode.id)
                    updateCurrentEpisodeAndPlayback(episode, episodeList)
                },
            shape = RoundedCornerShape(10.dp),
            color = cardColor
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start=5.dp, end=10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Every row shows the same show image rather than per-episode art, and the logo is
                // shown while the image loads.
                AsyncImage(
                    model = image,
                    contentDescription = "${episode.id} ${episode.number}",
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .size(48.dp),
                    placeholder = painterResource(R.drawable.anistation_logo),
                    contentScale = ContentScale.FillBounds
                )

                // With fill = false the weight lets the column be narrower than its share, so the
                // 130.dp width applies unless the share is smaller.
                Column(
                    modifier = Modifier
                        .width(130.dp)
                        .weight(2f, fill = false),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.episode, episode.number.toFloor()),
                        modifier = Modifier.padding(start=20.dp),
                        style = TextStyle(
                            color = fontAndIconColor,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto
                        ),
                    )

                    Text(
                        text = subOrDub,
                        modifier = Modifier.padding(start=20.dp),
                        style = TextStyle(
                            color = fontAndIconColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = roboto
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // The icon's weight lets it share the remaining row space with the text column,
                // and the 90.dp start padding pushes it toward the card's end.
                Icon(
                    painter = painterResource(R.drawable.play),
                    contentDescription = episode.id,
                    modifier = Modifier
                        .padding(start=90.dp)
                        .size(25.dp)
                        .weight(2f, fill = false),
                    tint = fontAndIconColor,
                )
            }
        }
    }
}

/**
 * Shows one of four pre-split episode ranges instead of the whole list, without artwork, and uses
 * the same progress coloring and click behavior.
 */
@Composable
fun EpisodeCardWithDivision(
    modifier: Modifier = Modifier,
    list1: List<Episode>,
    list2: List<Episode>,
    list3: List<Episode>,
    list4: List<Episode>,
    selectedEpisodeCard: String,
    setEpisodeNumber: (Int) -> Unit,
    subOrDub: String,
    scrollState: LazyListState,
    filterList: List<ContinueWatching?>,
    getAnimeEpisode: (String) -> Unit,
    updateCurrentEpisodeAndPlayback: (currentEpisode: Episode, episodeList: List<Episode>) -> Unit
) {
    // Any label other than card1, card2 or card3, including an empty or misspelled one, selects
    // list4.
    val episodeList = when(selectedEpisodeCard) {
        "card1" -> list1
        "card2" -> list2
        "card3" -> list3
        else -> list4
    }
    LazyColumn(
        modifier = modifier,
        state = scrollState,
        contentPadding = PaddingValues(20.dp)
    ) {
        // The list passed on with a clicked episode is only the selected range, so playback
        // receives just that slice.
        items(episodeList, key = { it.number }) { episode ->
            EpisodesItemForCardWithDivision(
                episode = episode,
                episodeList = episodeList,
                setEpisodeNumber = setEpisodeNumber,
                subOrDub = subOrDub,
                filterList = filterList,
                getAnimeEpisode = getAnimeEpisode,
                updateCurrentEpisodeAndPlayback = updateCurrentEpisodeAndPlayback
            )
        }
        item {}
    }
}

/**
 * A compact, text-only form of EpisodesItem that puts the number and sub/dub on one line with a
 * play icon. It is colored by the same rules against the first filterList entry.
 */
@Composable
fun EpisodesItemForCardWithDivision(
    episode: Episode,
    episodeList: List<Episode>,
    setEpisodeNumber: (Int) -> Unit,
    subOrDub: String,
    filterList: List<ContinueWatching?>,
    getAnimeEpisode: (String) -> Unit,
    updateCurrentEpisodeAndPlayback: (currentEpisode: Episode, episodeList: List<Episode>) -> Unit
) {
    // Follows the same empty-filterList rule as EpisodesItem: with no entry, no card is drawn.
    if (filterList.isNotEmpty()) {
        // Uses the same comparison as EpisodesItem, including the !! that throws on a null first
        // entry or a null number.
        val targetColor = when {
            (filterList.first()?.episodeNumber?.toDouble()!! > episode.number) -> Utils.blue
            filterList.first()?.episodeNumber == episode.number -> Color.Yellow.copy(alpha = 0.9f)
            else -> Utils.customLightBlack
        }
        val cardColor by animateColorAsState(
            targetValue = targetColor,
            label = "cardColor"
        )
        val targetFontAndIconColor = when {
            (filterList.first()?.episodeNumber?.toDouble()!! > episode.number) -> Color.White
            filterList.first()?.episodeNumber == episode.number -> Color.Black
            else -> Color.White
        }
        val fontAndIconColor by animateColorAsState(
            targetValue = targetFontAndIconColor,
            label = "fontAndIconColor"
        )
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(top = 5.dp,bottom = 5.dp)
                .clickable {
                    // Uses the same rounding and the same call order as the click handler in
                    // EpisodesItem.
                    setEpisodeNumber(episode.number.roundToInt())
                    getAnimeEpisode(episode.id)
                    updateCurrentEpisodeAndPlayback(episode, episodeList)
                },
            shape = RoundedCornerShape(10.dp),
            color = cardColor
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start=20.dp, end=20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The number and sub/dub share one format string and are cut to a single line with
                // an ellipsis.
                Text(
                    text = stringResource(
                        R.string.episode_with_sub_or_dub,
                        episode.number.toFloor(),
                        subOrDub
                    ),
                    style = TextStyle(
                        color = fontAndIconColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Icon(
                    painter = painterResource(R.drawable.play),
                    contentDescription = stringResource(id = R.string.play),
                    modifier = Modifier
                        .size(20.dp),
                    tint = fontAndIconColor
                )
            }
        }
    }
}

@Composable
@Preview
private fun EpisodeCardPreview() {
    // The continue-watching entry is at episode 2, so episode 1 takes the watched branch and
    // renders blue with white text. The empty episodeList only reaches the click callback, which a
    // preview never triggers.
    EpisodesItem(
        episode = Episode(id = "naruto", number = 1f, url = ""),
        episodeList = emptyList(),
        setEpisodeNumber = {},
        image = "",
        subOrDub = "Sub",
        filterList = listOf(ContinueWatching(id = "naruto", title = "", episodeNumber = 2f)),
        getAnimeEpisode = {},
        updateCurrentEpisodeAndPlayback = { _, _ -> }
    )
}
