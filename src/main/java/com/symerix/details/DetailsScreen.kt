/*
 * Shows the details of one anime once its detail has loaded, and a loading indicator until then.
 * The caller passes in the detail, the stored favourites and continue-watching lists, and
 * callbacks. The screen filters both lists by the id parameter to choose the favourite icon and
 * the watch button label. On a tap it calls the callbacks and does not write storage itself. One
 * vertical scroll state is shared by the scrolling column and by a down arrow that jumps to the
 * end of it, while a remembered message text drives the message bar that favourite taps fill and
 * the bar's callback clears.
 */
package com.symerix.details

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import coil.compose.AsyncImage
import com.symerix.details.components.AnimeDescription
import com.symerix.details.components.GenreCards
import com.symerix.room.entities.ContinueWatching
import com.symerix.room.entities.Favourites
import com.symerix.ui.R
import com.symerix.ui.components.AniStationAppBar2
import com.symerix.ui.components.AniStationButton
import com.symerix.ui.components.DownArrow
import com.symerix.ui.components.LoadingComp
import com.symerix.ui.components.MessageBar
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.isLandscape
import com.symerix.util.constants.Utils
import com.symerix.util.model.AnimeDetail
import com.symerix.util.model.Episode
import kotlinx.coroutines.launch

/**
 * Favourites and continue-watching entries are matched on the id parameter and never on detail.id.
 * The two can differ, as they do in the preview. A null detail renders only the loading component,
 * and no callbacks can fire in that state.
 */
@Composable
fun DetailsScreen(
    innerPadding: PaddingValues,
    id: String,
    navHostController: NavHostController,
    detail: AnimeDetail?,
    favouriteList: List<Favourites>,
    addFavourite: (Favourites) -> Unit,
    removeFavourite: (String) -> Unit,
    saveCurrentAnime: (ContinueWatching) -> Unit,
    continueWatchingRoom: List<ContinueWatching>,
    navigateToWatchScreenWithArgs: (String) -> Unit,
) {
    // The column scrolls with this state, and DownArrow reads and animates the same one. The arrow
    // therefore tracks and moves the visible content.
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Every favourite whose id equals this id is kept. Having at least one match is all that marks
    // the anime as a favourite.
    val currentItem = favouriteList.filter { it.id == id }
    // This is a plain local that is recomputed from favouriteList on each composition. Assigning
    // it in a click handler does not by itself schedule a recomposition, so the icon follows
    // whatever favouriteList the caller passes next.
    var isFavourite = currentItem.isNotEmpty()
    // Only the first matching entry is read later. Any further entries with the same id are
    // ignored.
    val continueWatchingItems = continueWatchingRoom.filter { it.id == id }
    // Because it is remembered, the expanded or collapsed description survives recomposition. It
    // starts collapsed.
    var isReadMoreClicked by remember { mutableStateOf(false) }
    // An empty string means the message bar is hidden. Any non-empty text shows it.
    var messageBarText by remember { mutableStateOf("") }
    // The header image is 450dp tall in portrait and 500dp in landscape.
    var dynamicHeightForImage = 450.dp
    val isLandscape = isLandscape()
    if (isLandscape) {
        dynamicHeightForImage = 500.dp
    }
    // Everything below reads fields of detail directly, so this branch is the only place that can
    // use it.
    if (detail != null) {
        // This is built on every composition, so timeStamp is the time of the last composition
        // before the tap, not the tap itself.
        val favourites = Favourites(
            id = id,
            timeStamp = System.currentTimeMillis(),
            image = detail.image,
            releaseDate = detail.releaseDate,
            subOrDub = detail.subOrDub,
            title = detail.title,
            url = detail.url
        )
        // These are the starting values for a first watch: position 0, 360p, episode 1. They are
        // saved only when no continue-watching entry exists for this id.
        val newContinueWatchingItem = ContinueWatching(
            id = id,
            title = detail.title,
            image = detail.image,
            timeStamp = System.currentTimeMillis(),
            episodeUrlIndex = 0,
            quality = "360p",
            card = "card1",
            episodeNumber = 1f,
            episodeIndex = 0,
            currentPlaybackPosition = 0L
        )
        // MessageBar and DownArrow are emitted after this surface and outside its scrolling
        // column, so they do not scroll with the content.
        Surface(
            modifier = Modifier
                .fillMaxSize(),
            color = Utils.customBlack,
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Box draws its children in order, so the gradient is drawn over the image and
                    // the app bar over both.
                    Box(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        // FillBounds stretches the image to the full width and the fixed height
                        // without keeping its aspect ratio. Only the two bottom corners are
                        // rounded, by 15dp.
                        AsyncImage(
                            model = detail.image,
                            contentDescription = detail.title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dynamicHeightForImage)
                                .clip(RoundedCornerShape(0.dp, 0.dp, 15.dp, 15.dp)),
                            contentScale = ContentScale.FillBounds,
                            filterQuality = FilterQuality.High
                        )
                        // This is a 150dp band that fades from black at its top edge to
                        // transparent. It darkens the top of the image under the app bar.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(150.dp)
                                .background(
                                    Brush.verticalGradient(
                                        colors = listOf(
                                            Color.Black, Color.Transparent
                                        ), startY = 0f
                                    )
                                )
                        )
                        // The bar is drawn at 0.5 background alpha over the gradient and image.
                        AniStationAppBar2(
                            title = stringResource(R.string.info),
                            navHostController = navHostController,
                            backgroundAlpha = 0.5f
                        )
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp, top = 20.dp, end = 20.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The title takes 80% of the row. SpaceBetween pushes the favourite icon
                        // to the far end of the remaining 20%.
                        Text(
                            text = detail.title,
                            modifier = Modifier
                                .fillMaxWidth(0.8f),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = roboto
                            )
                        )
                        // The filled red icon is used for an existing favourite and the white
                        // outline otherwise. Each branch's click does the opposite action.
                        if (isFavourite) {
                            Icon(
                                painter = painterResource(id = R.drawable.favourite_selected),
                                contentDescription = stringResource(R.string.favourites),
                                modifier = Modifier
                                    .size(25.dp)
                                    .clickable {
                                        isFavourite = !isFavourite
                                        // Removal is by id alone, so every stored favourite with
                                        // this id is left to the callback to handle.
                                        removeFavourite(id)
                                        // Setting non-empty text makes the message bar visible
                                        // with this message.
                                        messageBarText =
                                            context.getString(R.string.removed_from_favourites)
                                    },
                                tint = Utils.red
                            )
                        } else {
                            Icon(
                                painter = painterResource(id = R.drawable.favourite),
                                contentDescription = stringResource(R.string.favourites),
                                modifier = Modifier
                                    .size(25.dp)
                                    .clickable {
                                        isFavourite = !isFavourite
                                        // This passes the Favourites object that was built during
                                        // composition, with its fields copied from detail.
                                        addFavourite(favourites)
                                        messageBarText =
                                            context.getString(R.string.added_to_favourites)
                                    },
                                tint = Color.White
                            )
                        }
                    }
                    Text(
                        text = detail.subOrDub,
                        modifier = Modifier.padding(horizontal = 20.dp),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto
                        )
                    )
                    // A description exactly equal to this label, with nothing after it, is
                    // replaced by the no_description string. Any other text, including an empty
                    // one, is shown as it is.
                    AnimeDescription(
                        description = if (detail.description == "Plot Summary:") {
                            stringResource(id = R.string.no_description)
                        } else {
                            detail.description
                        },
                        isReadMoreClicked = isReadMoreClicked,
                        onReadMoreClicked = { isReadMoreClicked = !isReadMoreClicked }
                    )
                    // A null releaseDate shows the unknown string. An empty string is not null, so
                    // it shows an empty date, as in the preview.
                    Text(
                        text = stringResource(
                            R.string.start_date,
                            detail.releaseDate ?: stringResource(R.string.unknown)
                        ),
                        modifier = Modifier.padding(start = 20.dp, top = 5.dp, end = 20.dp),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto
                        )
                    )
                    // The status string resource is formatted with detail.status as its argument.
                    Text(
                        text = stringResource(R.string.status, detail.status),
                        modifier = Modifier.padding(horizontal = 20.dp),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto
                        )
                    )
                    // The bottom padding of 10dp separates the episode count from the genre row.
                    Text(
                        text = stringResource(R.string.total_episodes, detail.totalEpisodes),
                        modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 10.dp),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto
                        )
                    )
                    // This row has its own remembered horizontal scroll state, separate from the
                    // screen's vertical one. It lets many genres scroll sideways rather than being
                    // cut off.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp)
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // One card is shown per genre, in list order. An empty genre list leaves
                        // the row empty.
                        for (genre in detail.genres) {
                            GenreCards(title = genre)
                        }
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        // The continue label needs an entry whose playback position is above zero.
                        // An entry at 0L, like the default one saved below, still shows the plain
                        // watch label. The !! requires the first entry's position to be non-null
                        // and throws if it is null.
                        val watchText =
                            if (continueWatchingItems.isNotEmpty()
                                && continueWatchingItems.first().currentPlaybackPosition!! > 0
                            ) {
                                stringResource(R.string.continue_watching)
                            } else {
                                stringResource(R.string.watch)
                            }
                        AniStationButton(
                            modifier = Modifier
                                .padding(horizontal = 20.dp, vertical = 10.dp)
                                .fillMaxWidth()
                                .height(60.dp),
                            text = watchText,
                            textSize = 17,
                            backgroundColor = Utils.blue,
                            customComposable = {},
                            onClick = {
                                if (continueWatchingItems.isEmpty()) {
                                    // A first watch stores the default entry through the callback
                                    // before navigating. That is why later visits find an entry
                                    // for this id.
                                    saveCurrentAnime(newContinueWatchingItem)
                                    val episode = "1"
                                    // For id "naruto" this produces "fromAnimeDetails-naruto_1".
                                    navigateToWatchScreenWithArgs("fromAnimeDetails-$id" + "_" + episode)

                                } else {
                                    val episode =
                                        if (continueWatchingItems.isEmpty()) {
                                            "1"
                                        } else {
                                            // episodeNumber is a Float, so it becomes text such as
                                            // "3.0". For id "naruto" the argument is then
                                            // "fromAnimeDetails-naruto_3.0", unlike the "1" used
                                            // for a first watch.
                                            continueWatchingItems.first().episodeNumber
                                        }
                                    navigateToWatchScreenWithArgs("fromAnimeDetails-$id" + "_" + episode)
                                }
                            }
                        )
                    }
                }
            }
        )
        // The bar's visibility is tied to the message being non-empty, and the same text serves as
        // its content description.
        MessageBar(
            message = messageBarText,
            visible = messageBarText.isNotEmpty(),
            contentDescription = messageBarText
        ) {
            // Resetting the text to empty hides the bar. The next favourite tap can then show it
            // again.
            messageBarText = ""
        }
        // The arrow shows only while more content lies below. Its click launches a coroutine that
        // animates the scroll to maxValue, the bottom of the column.
        DownArrow(
            isVisible = scrollState.canScrollForward,
            onClick = { coroutineScope.launch { scrollState.animateScrollTo(scrollState.maxValue) } }
        )
    } else {
        // The loading component fills the screen in place of all content while detail is null.
        LoadingComp()
    }

}

/**
 * The preview renders the loaded state with sample data and callbacks that do nothing.
 */
@Preview(showBackground = true)
@Composable
private fun DetailsPreview() {
    // Because releaseDate is an empty string and not null, the preview shows an empty start date
    // rather than the unknown text.
    val detail = AnimeDetail(
        id = "20",
        title = "Naruto",
        image = "https://gogocdn.net/images/anime/N/naruto.jpg",
        description = "In a world of mystical and powerful enemies lurk in every nation, " +
                "a legendary Nine-Tailed Demon Fox attacked the ninja village Konoha, " +
                "killing many innocent people. In response of a desperate measure from the people, " +
                "the leader of the village \u2013 the Fourth Hokage \u2013 sacrificed his life to defeat the demon fox.",
        status = "Completed",
        otherName = "",
        episodes = listOf(
            Episode("1", 1f, "")
        ),
        genres = listOf("Action", "Comedy", "Martial Arts", "Shounen", "Super Power"),
        url = "",
        subOrDub = "sub",
        totalEpisodes = 200,
        type = "TV",
        releaseDate = ""
    )
    // With both lists empty, the preview shows the outline favourite icon and the plain watch
    // label. Its id of "naruto" is the one the screen uses for matching, not the detail's id of
    // "20".
    DetailsScreen(
        innerPadding = PaddingValues(),
        id = "naruto",
        navHostController = rememberNavController(),
        detail = detail,
        favouriteList = emptyList(),
        addFavourite = {},
        removeFavourite = {},
        saveCurrentAnime = {},
        continueWatchingRoom = emptyList(),
        navigateToWatchScreenWithArgs = {}
    )
}
