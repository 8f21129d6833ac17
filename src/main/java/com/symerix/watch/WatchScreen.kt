/*
 * Builds the episode playback screen as one composable that gets all of its data and actions from
 * its caller and keeps only local UI state: the quality sheet flag, the unavailable-quality
 * message flag and the episode list's scroll state. On each composition it first pushes a source
 * URL, chosen from the saved continue-watching row, back through setQualityUrl. Once sources, the
 * episode list, a quality URL and the anime detail are all present, it lays out the player, the
 * details block, the comments card and the episode list; until then it shows a loading indicator.
 * The quality sheet, comments sheet, delete dialog and system bar handling sit outside that check,
 * so they run in both states.
 */
package com.symerix.watch

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.view.WindowInsetsController
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.symerix.room.entities.ContinueWatching
import com.symerix.ui.R
import com.symerix.ui.components.AniStationAlertDialog
import com.symerix.ui.components.AniStationAppBar2
import com.symerix.ui.components.DownArrow
import com.symerix.ui.components.LoadingComp
import com.symerix.ui.components.MessageBar
import com.symerix.util.constants.TestPlayer
import com.symerix.util.constants.Utils
import com.symerix.util.constants.isLandscape
import com.symerix.util.constants.toFloor
import com.symerix.util.model.AnimeDetail
import com.symerix.util.model.Comment
import com.symerix.util.model.Episode
import com.symerix.util.model.Source
import com.symerix.watch.components.AniStationVideoPlayer
import com.symerix.watch.components.CommentsSheet
import com.symerix.watch.components.EpisodeCardWithDivision
import com.symerix.watch.components.EpisodesCard
import com.symerix.watch.components.OptionButton
import com.symerix.watch.components.ViewCommentsCard
import kotlinx.coroutines.launch

/**
 * Every change goes back out through a callback and shows up only when the caller recomposes this
 * function with a new uiState or new lists. The app bar title reads the first continue-watching
 * row and its episodeNumber with !!, so the main content relies on that row existing with a
 * number.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WatchScreen(navHostController: NavHostController,
                newDownloadUrl:String?,
                filteredComments:List<Comment>?,
                episodeIdList: List<Episode>?,
                exoPlayer: ExoPlayer,
                bufferedPercentage: Int,
                currentPosition: Long,
                isBuffering: Boolean,
                isPlaying: Boolean,
                startPlayer: () -> Unit,
                setSelectedCard:(String) -> Unit,
                setEpisodeNumber:(Int) -> Unit,
                getAnimeEpisode:(String) -> Unit,
                updateCurrentEpisodeAndPlayback:(Episode,List<Episode>) -> Unit,
                updateCurrentPlayback:() -> Unit,
                episodeData: List<Source>?,
                onChange: (String) -> Unit,
                addComment: () -> Unit,
                clearComment: () -> Unit,
                setSelectedComment:(Comment) -> Unit,
                getAllComments:() -> Unit,
                detail:AnimeDetail?,
                setQuality:(String) -> Unit,
                setQualityUrl:(String) -> Unit,
                setQualityUrlIndex:(Int) -> Unit,
                createLists:() -> Unit,
                comment: Comment,
                setDialog:(Boolean) -> Unit,
                setCommentSheet:(Boolean) -> Unit,
                onDeleteComment:() -> Unit,
                uiState: UiState
) {
    // skipPartiallyExpanded makes the comments sheet open straight to full height with no
    // half-expanded stop; only CommentsSheet uses this state.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    // One scroll state is shared by the episode list, the auto-scroll effect, the details block's
    // visibility test and the down arrow, so all four react to the same list position.
    val scrollState = rememberLazyListState()
    // Reading orientation from LocalConfiguration makes a rotation recompose the screen, which
    // resizes the player and switches the system bar handling at the end.
    val orientation = LocalConfiguration.current.orientation
    // Portrait gives the player box 32% of the available height. Landscape passes 100, not a
    // fraction.
    val dynamicHeight = if(orientation == Configuration.ORIENTATION_PORTRAIT) 0.32f else 100f
    // Handed to WatchScreenAnimatedContent and QualityOptionClick; the sheet's own dismiss handler
    // also clears it.
    val isQualitySheetOpen = remember { mutableStateOf(false) }
    // Drives the MessageBar below; it is handed to WatchScreenAnimatedContent and cleared when the
    // bar is dismissed.
    val noQuality = remember {
        mutableStateOf(false)
    }
    val uriHandler = LocalUriHandler.current
    // Tied to this composition, so a scroll launched from the down arrow is cancelled when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()

    // Pick the source matching the saved quality index, falling back to the first one
    if (uiState.filteredListRoom.isNotEmpty()) {
        // With no sources nothing is pushed, and uiState.qualityUrl keeps whatever value it
        // already had.
        if(!episodeData.isNullOrEmpty())
        {
            // This runs in composition rather than in an effect, so setQualityUrl fires again on
            // every recomposition and gives the same answer while the row and sources stay the
            // same. A saved index of 0 or anything outside 1..3 takes the else branch. For
            // example, with three sources a saved index of 2 picks episodeData[2], while 3 fails
            // size > 3 and falls back to episodeData[0].
            when(uiState.filteredListRoom.first().episodeUrlIndex){
                1 -> {
                    if (episodeData.size > 1) setQualityUrl(episodeData[1].url)
                    else setQualityUrl(episodeData[0].url)
                }
                2 -> {
                    if(episodeData.size > 2) setQualityUrl(episodeData[2].url)
                    else setQualityUrl(episodeData[0].url)
                }
                3 -> {
                    if (episodeData.size > 3) setQualityUrl(episodeData[3].url)
                    else setQualityUrl(episodeData[0].url)
                }
                else -> {
                    setQualityUrl(episodeData[0].url)
                }
            }
        }
    }
    // Inside this branch episodeData, episodeIdList and detail are smart-cast to non-null, but
    // qualityUrl is a uiState property and is still read with !!.
    if(!episodeData.isNullOrEmpty() && !episodeIdList.isNullOrEmpty() && uiState.qualityUrl !=null && detail != null) {
        // Re-runs updateCurrentPlayback whenever the playback position or the chosen quality in
        // uiState changes, so a quality picked while paused is saved and played too.
        LaunchedEffect(uiState.currentPlaybackPosition, uiState.episodeQualityIndex) { updateCurrentPlayback() }
        // Keyed on episodeIndex, so the scroll runs once per episode change. coerceAtLeast(0)
        // turns a negative index into the first item, and the -150 offset places the current
        // episode 150 pixels below the top of the list instead of flush against it.
        if (uiState.episodeIndex!=null){
            LaunchedEffect(uiState.episodeIndex){
                scrollState.animateScrollToItem(index = uiState.episodeIndex!!.coerceAtLeast(0), scrollOffset = -150)
            }
        }

        // Keyed on episodeIndex, so it is recomputed only when the current episode changes. It
        // needs a non-null uiState.episodeIndex. For example, an episodeIndex of 4 yields
        // episodeIdList[3], and the first listed episode yields itself.
        val prevEpisode = remember(uiState.episodeIndex) {
            mutableStateOf(
                if(uiState.episodeIndex!! > 0) episodeIdList[uiState.episodeIndex!! - 1] else episodeIdList.first()
            )
        }

        // At the last index this yields the last episode itself, so "next" stays in place instead
        // of going out of range.
        val nextEpisode = remember(uiState.episodeIndex) {
            mutableStateOf(
                if(uiState.episodeIndex!! < episodeIdList.size - 1) episodeIdList[uiState.episodeIndex!! + 1] else episodeIdList.last()
            )
        }

        // Fills the whole screen behind the player and lists with Utils.customBlack.
        Surface(modifier = Modifier.fillMaxSize(),
            color = Utils.customBlack) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The app bar is declared after the player, so it is drawn on top of it. The box
                // height is the dynamicHeight fraction of the column.
                Box(
                    modifier = Modifier
                        .fillMaxHeight(dynamicHeight)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The previous and next actions are built from the remembered neighbour
                    // episodes. currentEpisodeNumber is 1-based, so an episodeIndex of 0 is
                    // reported as episode 1 of episodeIdList.size.
                    AniStationVideoPlayer(
                        exoPlayer = exoPlayer,
                        url = uiState.qualityUrl!!,
                        navHostController = navHostController,
                        bufferedPercentage = bufferedPercentage,
                        currentPosition = currentPosition,
                        isBuffering = isBuffering,
                        isPlaying = isPlaying,
                        startPlayer =  startPlayer,
                        setPreviousEpisode = PrevEpisodeAction(getAnimeEpisode,
                            updateCurrentEpisodeAndPlayback,
                            episodeIdList,setEpisodeNumber,
                            prevEpisode),
                        setNextEpisode = NextEpisodeAction(
                            getAnimeEpisode,
                            updateCurrentEpisodeAndPlayback,
                            episodeIdList, setEpisodeNumber,
                            nextEpisode),
                        episodeSize = episodeIdList.size,
                        currentEpisodeNumber = uiState.episodeIndex!! + 1
                    )
                    // The bar shows only while playback is paused, and it drops the back button in
                    // landscape. Its title is the saved row's episodeNumber passed through toFloor
                    // into the episode string resource.
                    AniStationAppBar2(modifier = Modifier
                        .padding(top = 20.dp)
                        .height(70.dp),
                        title = stringResource(id = R.string.episode,uiState.filteredListRoom.first().episodeNumber!!.toFloor()),
                        showBackButton = !isLandscape(),
                        enableTransparency = true,
                        navHostController = navHostController,
                        isVisible = !isPlaying,
                        fontSize = 15,
                        backgroundAlpha = 0.2f)
                }
                // Only the exact text "Plot Summary:" is swapped for the no-description string;
                // any other value, including an empty one, is shown unchanged.
                val description = if (detail.description == "Plot Summary:") stringResource(id = R.string.no_description) else detail.description
                // The details block is left out entirely in landscape, where the player takes the
                // screen.
                if (!isLandscape()) {
                    // Lists of 10 or fewer episodes always show the block. Longer lists show it
                    // only while the list sits at its very top and can still scroll down. For
                    // example, with 24 episodes scrolled to item 5, canScrollBackward is true and
                    // the block hides, leaving more room for the list.
                    AnimatedVisibility(
                        visible = episodeIdList.size <= 10 || (!scrollState.canScrollBackward && scrollState.canScrollForward),
                        content = { with(WatchScreenAnimatedContent(
                            animeDetails = detail,
                            description = description,
                            episodeIdList = episodeIdList,
                            episodeData = episodeData,
                            uiState = uiState,
                            uriHandler = uriHandler,
                            newDownloadUrl = newDownloadUrl,
                            isQualitySheetOpen = isQualitySheetOpen,
                            noQuality = noQuality,
                            scope = scope,
                            setSelectedCard = setSelectedCard,
                            scrollState = scrollState
                        )) { invoke() } })
                }
                // The card only receives setCommentSheet; the sheet itself appears further down
                // once the caller sets uiState.isCommentSheetOpen.
                ViewCommentsCard(
                    list = filteredComments,
                    setCommentSheet = setCommentSheet,
                )
                // Up to 99 episodes go into one flat list. At 100 or more, the four pre-split
                // lists from uiState and the selected card are used instead.
                if(episodeIdList.size <= 99)
                {
                    EpisodesCard(episodeList = episodeIdList,
                        setEpisodeNumber = setEpisodeNumber,
                        image = detail.image,
                        subOrDub = detail.subOrDub,
                        scrollState = scrollState,
                        filterList = uiState.filteredListRoom,
                        getAnimeEpisode = getAnimeEpisode,
                        updateCurrentEpisodeAndPlayback = updateCurrentEpisodeAndPlayback)
                }
                else{
                    EpisodeCardWithDivision(
                        list1 = uiState.list1,
                        list2 = uiState.list2,
                        list3 = uiState.list3,
                        list4 = uiState.list4,
                        selectedEpisodeCard = uiState.selectedCard,
                        setEpisodeNumber = setEpisodeNumber,
                        subOrDub = detail.subOrDub,
                        scrollState = scrollState,
                        filterList = uiState.filteredListRoom,
                        getAnimeEpisode = getAnimeEpisode,
                        updateCurrentEpisodeAndPlayback = updateCurrentEpisodeAndPlayback
                    )
                }
            }
        }
        // Composed after the Surface, so the message draws over the screen content.
        MessageBar(message = stringResource(id = R.string.quality_unavailable),
            visible = noQuality.value,
            contentDescription = stringResource(id = R.string.quality_unavailable),
            onDismiss = { noQuality.value = false })

        // Runs in composition and calls createLists again on each recomposition until the caller
        // puts items into uiState.list1, which the divided episode card needs.
        if(episodeIdList.size > 99 && uiState.list1.isEmpty())
        {
            createLists()
        }
        // Shown only in portrait while the list can still scroll down. Tapping it launches
        // scrollToEpisodeMiddle in the screen's scope.
        DownArrow(isVisible = scrollState.canScrollForward && orientation == Configuration.ORIENTATION_PORTRAIT, onClick = { scope.launch { scrollToEpisodeMiddle(scrollState,episodeIdList) } })
    } else{
        // Shown until sources, episodes, a quality URL and the detail are all available.
        LoadingComp()
    }
    // This sheet sits outside the content check, so it can open while the loading indicator is
    // shown.
    if (isQualitySheetOpen.value) {
        ModalBottomSheet(
            onDismissRequest = { isQualitySheetOpen.value = false },
            containerColor = Utils.customLightBlack
        ) {
            // Sources are listed in reverse order, and entries whose quality is "default" or
            // "backup" are skipped. For example, [360p, 720p, default] shows 720p first, then
            // 360p.
            episodeData?.reversed()?.forEach{ source ->
                if (source.quality != "default" && source.quality != "backup") {
                    OptionButton(
                        modifier = Modifier.padding(
                            start = 40.dp,
                            top = 6.dp,
                            end = 40.dp
                        ),
                        text = source.quality,
                        0,
                        fontSize = 13,
                        backgroundColor = Utils.blue,
                        isIconEnabled = false,
                        onClick = QualityOptionClick(
                                setQuality = setQuality,
                                source = source,
                                setQualityUrl = setQualityUrl,
                                setQualityUrlIndex = setQualityUrlIndex,
                                episodeData = episodeData,
                                isQualitySheetOpen = isQualitySheetOpen
                            )
                    )
                }
            }
            // Leaves space below the last option so it does not sit against the bottom edge of the
            // sheet.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
    // Opened and closed only through uiState.isCommentSheetOpen. A null avatar is passed on as an
    // empty string.
    if (uiState.isCommentSheetOpen) {
        CommentsSheet(
            sheetState = sheetState,
            list = filteredComments,
            userProfile = uiState.user.avatar ?: "",
            onChange = onChange,
            clearComment = clearComment,
            addComment = addComment,
            setSelectedComment = setSelectedComment,
            getAllComments = getAllComments,
            comment = comment,
            setDialog = setDialog,
            setCommentSheet = setCommentSheet
        )
    }
    // Always composed; uiState.isDialogVisible decides whether it shows. Dismiss calls
    // setDialog(false), while confirm hands control to onDeleteComment and does not close the
    // dialog itself.
    AniStationAlertDialog(
        title = stringResource(id = R.string.delete_comment),
        text = stringResource(id = R.string.confirm_delete),
        confirmText = stringResource(id = R.string.yes),
        dismissText = stringResource(id = R.string.no),
        showDialog = uiState.isDialogVisible,
        onDismiss = {setDialog(false)},
        onConfirm = onDeleteComment
    )
    // On API 30 and above, landscape hides the status and navigation bars, and a swipe brings them
    // back only for a moment. Portrait shows them again. This runs on every composition, so it
    // follows each rotation.
    if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.R){
        val view = LocalView.current
        // The controller can be null, for example when the view is not attached to a window, hence
        // the safe calls.
        val windowInsetsController = view.windowInsetsController
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            windowInsetsController?.hide(android.view.WindowInsets.Type.systemBars())
            windowInsetsController?.systemBarsBehavior =
            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        else{
            windowInsetsController?.show(android.view.WindowInsets.Type.systemBars())
        }
    }
    else {
        // Below API 30 the older systemUiVisibility flags are used. The cast needs the view's
        // context to be an Activity itself; any other context makes it throw ClassCastException.
        val view = LocalView.current
        val context = view.context
        val window = (context as Activity).window
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The layout flags keep content laid out as if the bars were gone. The hide flags
            // remove the status and navigation bars, and IMMERSIVE keeps them hidden until the
            // user swipes in from an edge.
            window.decorView.systemUiVisibility = (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                    or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE)
        }
    }
}

/**
 * Renders the screen in light and dark themes and once more at a phone-sized 411 by 891 dp, using
 * fixed data and no-op callbacks.
 */
@PreviewLightDark
@Preview(device = "spec:width=411dp,height=891dp")
@Composable
private fun WatchScreenPreview() {
    // Tracing the data: episodeIndex 1 makes the previous episode id "1" and the next id "3". The
    // saved episodeUrlIndex of 1 with two sources picks episodeData[1]. The non-null empty
    // qualityUrl lets the main content draw instead of the loading indicator. Four episodes keep
    // the details block visible and the flat EpisodesCard in use.
    WatchScreen(
        navHostController = rememberNavController(),
        newDownloadUrl = "",
        filteredComments = listOf(
            Comment(userName = "Mira", comment = "Best episode"),
        ),
        episodeIdList = listOf(
            Episode("1", 1f, ""),
            Episode("2", 2f, ""),
            Episode("3", 3f, ""),
            Episode("4", 4f, ""),
        ),
        exoPlayer = TestPlayer(),
        bufferedPercentage = 0,
        currentPosition = 0,
        isBuffering = false,
        isPlaying = false,
        startPlayer = {},
        setSelectedCard = {},
        setEpisodeNumber = {},
        getAnimeEpisode = {},
        updateCurrentEpisodeAndPlayback = { _, _ -> },
        updateCurrentPlayback = {},
        episodeData = listOf(
            Source(isM3U8 = true, url = "", quality = ""),
            Source(isM3U8 = true, url = "", quality = "")
        ),
        onChange = {},
        addComment = {},
        clearComment = {},
        setSelectedComment = {},
        getAllComments = {},
        detail = AnimeDetail(
            "naruto",
            "Naruto",
            "",
            "",
            "",
            "2002",
            listOf(),
            listOf(),
            "",
            "sub",
            200,
            "TV",
            ""
        ),
        setQuality = {},
        setQualityUrl = {},
        setQualityUrlIndex = {},
        createLists = {},
        comment = Comment(),
        setDialog = {},
        setCommentSheet = {},
        onDeleteComment = {},
        uiState = UiState(
            qualityUrl = "",
            episodeIndex = 1,
            filteredListRoom = listOf(
                ContinueWatching(
                    "1",
                    episodeUrlIndex = 1,
                    quality = "720p",
                    card = "card1",
                    episodeNumber = 1f,
                    episodeIndex = 0,
                    currentPlaybackPosition = 100000L
                )
            )
        )
    )
}
