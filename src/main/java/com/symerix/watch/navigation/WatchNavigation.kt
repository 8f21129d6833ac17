package com.symerix.watch.navigation

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.google.firebase.auth.FirebaseAuth
import com.symerix.room.entities.ContinueWatching
import com.symerix.util.constants.changeUrl
import com.symerix.util.constants.toEpisodeNo
import com.symerix.util.model.Comment
import com.symerix.util.navigation.MainRoute
import com.symerix.watch.VideoPlayerViewModel
import com.symerix.watch.WatchScreen
import com.symerix.watch.WatchViewModel
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

/**
 * Registers the Watch destination. All four transitions are the same 100 ms fade from or to alpha
 * 0, so the screen fades the same way going forward and coming back.
 */
fun NavGraphBuilder.watchNavigation(
    navHostController: NavHostController
){
    composable<MainRoute.Watch>(
        enterTransition = {
            fadeIn(
                animationSpec = tween(
                    durationMillis = 100,
                    delayMillis = 0,
                    easing = FastOutLinearInEasing
                ),
                initialAlpha = 0f
            )
        },
        exitTransition = {
            fadeOut(
                animationSpec = tween(
                    durationMillis = 100,
                    delayMillis = 0,
                    easing = FastOutLinearInEasing
                ),
                targetAlpha = 0f
            )
        },
        popEnterTransition = {
            fadeIn(
                animationSpec = tween(
                    durationMillis = 100,
                    delayMillis = 0,
                    easing = FastOutLinearInEasing
                ),
                initialAlpha = 0f
            )
        },
        popExitTransition = {
            fadeOut(
                animationSpec = tween(
                    durationMillis = 100,
                    delayMillis = 0,
                    easing = FastOutLinearInEasing
                ),
                targetAlpha = 0f
            )
        }
    ){backStack ->
        val watch = backStack.toRoute<MainRoute.Watch>()
        val episodeId = watch.id
        // Takes the text after the first "-" and before the first "_". For example,
        // "x-one-piece_12" gives "one-piece". If either separator is missing, that step keeps the
        // whole string.
        val id1 = episodeId.substringAfter("-").substringBefore("_")
        // Episode lookups use a different slug for this title
        val id =
            if (id1 == "jujutsu-kaisen-tv-2nd-season") "jujutsu-kaisen-2nd-season"
            else id1
        // The part after the first "_" must parse as a Float, or toFloat throws. Any "fromRecent"
        // marker therefore has to sit before that "_". Despite its name, this value is used below
        // as the episode number.
        val timeStamp = episodeId.substringAfter("_").toFloat()
        // Inside a NavHost composable, both view models are scoped to this back stack entry.
        val watchViewModel = hiltViewModel<WatchViewModel>()
        val watchPlayerViewModel = hiltViewModel<VideoPlayerViewModel>()
        val uiState = watchViewModel.uiState.collectAsState()


        val responseWatch = uiState.value.watchData

        val server = responseWatch?.sources

        LaunchedEffect(Unit) {
            watchViewModel.getAnimeDetails(id1)
        }

        // This runs in the composition body, not in an effect. It repeats on every recomposition
        // until either sources or a quality URL is set, and those two null checks are what stop
        // it.
        if (uiState.value.filteredListRoom.isNotEmpty() && server == null && uiState.value.qualityUrl == null){
            val episodeNumber = uiState.value.filteredListRoom.first().episodeNumber

            val epNumber = episodeNumber?.let { toEpisodeNo(it) }
            // Uses the remapped slug, unlike the other calls. For example,
            // "jujutsu-kaisen-tv-2nd-season" with episode 3 requests
            // "jujutsu-kaisen-2nd-season-episode-3".
            watchViewModel.getAnimeEpisode("$id-episode-$epNumber")
        }
        // These calls run once per entry and in this order inside one coroutine, so the anime id
        // is set before the later calls start.
        LaunchedEffect(Unit) {
            watchViewModel.setAnimeId(id1)

       watchViewModel.getCurrentEpisodeAndPlayBack()

            watchViewModel.getAnimeEpisodeIds(id1)

            watchViewModel.createLists()
        }


        val downloadUrl  = uiState.value.watchData?.download

        // Re-runs whenever the download URL changes. A null or empty URL is ignored.
        LaunchedEffect(key1 = downloadUrl) {
            if (downloadUrl != null) {
                if (downloadUrl.isNotEmpty()){
                    watchViewModel.setNewDownloadUrl(changeUrl(downloadUrl))
                }
            }
        }


        val commentList =  uiState.value.comments
        // Comments are matched on the unmapped slug, the same id the uploaded comment carries.
        val filterComments = commentList.filter {
            it.id == id1
        }

        val currentPlay = watchPlayerViewModel.getCurrentPosition().collectAsState()
        val bufferPercent = watchPlayerViewModel.getBufferPercentage().collectAsState()
        val isBuffering = watchPlayerViewModel.isBuffering().collectAsState()
        val isPlaying = watchPlayerViewModel.isPlaying().collectAsState()

        // Keyed on the position, so each new player position is copied into the watch state.
        LaunchedEffect(currentPlay.value) {
            watchViewModel.setPlayback(currentPlay.value)
        }

        val currentUser = FirebaseAuth.getInstance().currentUser
        // This is read on every recomposition. Comments and saved entries carry the time of the
        // last recomposition, not the moment of the tap.
        val time = System.currentTimeMillis()

        // Comment to upload
        val comment = Comment(
            id = id1,
            email = uiState.value.user.email,
            uId = uiState.value.user.email,
            name = uiState.value.user.name,
            avatar = uiState.value.user.avatar,
            timeStamp = time,
            comment = uiState.value.userComment.trim()
        )

        // Comment picked for deletion
        var selectedComment by remember { mutableStateOf(Comment()) }

        LaunchedEffect(Unit) {// Save an episode opened from recents when it is not stored yet
            // uiState is read after the wait, so the stored list and title reflect what the
            // earlier effects loaded. They are not read as they were at first composition.
            delay(2000)
            if (uiState.value.filteredListRoom.isEmpty() && episodeId.contains("fromRecent")){
                val title = uiState.value.title
                val image = uiState.value.image
                val email = currentUser?.email
                val quality = uiState.value.quality
                val server = uiState.value.selectedCard
                val episodeNumber = timeStamp
                // The index is zero-based: episode 3f gives index 2.
                val episodeIndex = (timeStamp - 1).roundToInt()
                // This is the player position at the moment of saving, not the watch state's
                // stored playback.
                val currentTimeStamp = watchPlayerViewModel.getExoPlayer().currentPosition
                watchViewModel.setCurrentEpisodeAndPlayback(
                    episodeToSave = ContinueWatching(
                        id = id1,
                        title = title,
                        image = image,
                        time = time,
                        qualityIndex = 0,
                        email = email,
                        quality = quality,
                        cardName = server,
                        episodeNumber = if (episodeNumber != 1f) episodeNumber else 1f,
                        episodeIndex = episodeIndex,
                        timeStamp = currentTimeStamp
                    )
                )
            }
            // This seek to the start happens for every recent entry, whether or not it was saved
            // above.
            if (episodeId.contains("fromRecent")){
                watchPlayerViewModel.getExoPlayer().seekTo(0L)
            }
        }

    val newDownloadUrl = uiState.value.newDownloadUrl
    val episodeIds = uiState.value.episodeIdData
        val exoPlayer = watchPlayerViewModel.getExoPlayer()


        WatchScreen(
            navController = navHostController,
            downloadUrl = newDownloadUrl,
            episodeIds = episodeIds,
            exoPlayer = exoPlayer,
            currentPlay = currentPlay.value,
            bufferPercent = bufferPercent.value,
            isBuffering = isBuffering.value,
            isPlaying = isPlaying.value,
            startExoPlayer = {
                watchPlayerViewModel.startExoPlayer(
                    url = uiState.value.qualityUrl ?: "",
                    currentPlayback = uiState.value.currentPlaybackPosition,
                    episodeId = uiState.value.episodeNumber
                )

            },
            selectCard = watchViewModel::setSelectedCard,
            setEpisodeNo = {
                episodeNo ->
                watchViewModel.setEpisodeNumber(episodeNo)
                watchPlayerViewModel.setIsBuffering(true)
            },
            getEpisode = watchViewModel::getAnimeEpisode,
            saveEpisodeToRoom = { episodeItem, listItem ->
                val continueWatching = ContinueWatching(
                    id = uiState.value.filteredListRoom.first().id,
                    title = uiState.value.title,
                    image = uiState.value.image,
                    time = time,
                    qualityIndex = uiState.value.episodeQualityIndex,
                    quality = uiState.value.quality,
                    email = currentUser?.email ?: "",
                    cardName = uiState.value.selectedCard,
                    episodeNumber = episodeItem.number,
                    timeStamp = uiState.value.currentPlaybackPosition,
                    episodeIndex = listItem.indexOf(episodeItem))
                watchViewModel.updateCurrentEpisodeAndPlayBack(continueWatching)

            },
            saveToRoom = {
             if (uiState.value.filteredListRoom.isNotEmpty()){
                 // The guard above keeps first() from throwing on an empty list.
                 val continueWatching =
                     ContinueWatching(
                         id = uiState.value.filteredListRoom.first().id,
                         title = uiState.value.title,
                         image = uiState.value.image,
                         time = time,
                         qualityIndex = uiState.value.episodeQualityIndex,
                         quality = uiState.value.quality,
                         email = currentUser?.email ?: "",
                         cardName = uiState.value.selectedCard,
                         episodeNumber = uiState.value.filteredListRoom.first().episodeNumber,
                         timeStamp = uiState.value.currentPlaybackPosition,
                         episodeIndex = uiState.value.filteredListRoom.first().episodeIndex
                     )
                 watchViewModel.updateCurrentEpisodeAndPlayBack(
                     continueWatching
                 )
             }
            },
            onValueEnter = watchViewModel::setComment,
            list = server,
            uploadComment = { watchViewModel.addComment(comment) },
            clearComment = {watchViewModel.setComment("")},
            selectComment = { selectedComment = it },
            filterComments = filterComments,
            allComments = {watchViewModel.getAllCommentsFromFB()},
            watchData = uiState.value.animeDetails,
            updateQuality = watchViewModel::setQuality,
            updateQualityUrl = watchViewModel::setQualityUrl,
            updateEpisodeIndex = watchViewModel::setEpisodeQualityIndex,
            currentEpisodeAndPlayBack = watchViewModel::createLists,
            commentData = comment,
            updaterWatch = watchViewModel::setDialog,
            openSheet = watchViewModel::setCommentSheet,
            confirmDelete = {
                watchViewModel.deleteComment(
                    comment = selectedComment
                )
                watchViewModel.setDialog(false)
                watchViewModel.getAllCommentsFromFB()
            },
            uiState = uiState.value,
        )
    }
}
