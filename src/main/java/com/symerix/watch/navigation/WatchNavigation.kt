/*
 * Registers the watch destination on a navigation graph. It parses the route's episode id into an
 * anime id, a lookup slug and an episode number, starts the WatchViewModel loads, and wires both
 * view models into WatchScreen. WatchViewModel holds episode, quality, comment and
 * continue-watching state, read through uiState. VideoPlayerViewModel owns the ExoPlayer and
 * publishes its position, buffering and playing flags, and the position is copied back into
 * WatchViewModel on every change. The initial loads run once per entry through
 * LaunchedEffect(Unit), while the episode fetch runs during composition whenever its guard holds.
 */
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
 * Adds the MainRoute.Watch destination; navHostController is only passed on to WatchScreen.
 */
fun NavGraphBuilder.watchNavigation(
    navHostController: NavHostController
){
    // All four transitions are the same 100 ms fade with no delay, so opening, leaving and
    // returning to the screen look alike.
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
        // Example: an id "a-jujutsu-kaisen-tv-2nd-season_3" gives "jujutsu-kaisen-tv-2nd-season_3"
        // after the first "-", then "jujutsu-kaisen-tv-2nd-season" before the first "_".
        val episodeId = watch.id
        val animeId = episodeId.substringAfter("-").substringBefore("_")
        // Episode lookups use a different slug for this title
        val episodeSlug =
            if (animeId == "jujutsu-kaisen-tv-2nd-season") "jujutsu-kaisen-2nd-season"
            else animeId
        // The part after the first "_" must parse as a Float, or toFloat throws. Any "fromRecent"
        // marker therefore has to sit before that "_".
        val routeEpisodeNumber = episodeId.substringAfter("_").toFloat()
        // hiltViewModel without an explicit owner takes the current LocalViewModelStoreOwner,
        // which inside composable is this back stack entry, so both view models live as long as
        // the entry.
        val watchViewModel = hiltViewModel<WatchViewModel>()
        val watchPlayerViewModel = hiltViewModel<VideoPlayerViewModel>()
        // collectAsState makes the whole destination recompose on each uiState emission, so every
        // value read below is re-read then.
        val uiState = watchViewModel.uiState.collectAsState()


        val responseWatch = uiState.value.watchData

        // Stays null until getAnimeEpisode fills watchData; the guard below treats null as
        // "episode not loaded yet".
        val sources = responseWatch?.sources

        LaunchedEffect(Unit) {
            watchViewModel.getAnimeDetails(animeId)
        }

        // This sits in the composable body, not in an effect, so it repeats on every recomposition
        // while the guard holds and stops once sources or qualityUrl is set. The request name
        // comes from the first stored entry, e.g. slug "naruto" gives "naruto-episode-" followed
        // by toEpisodeNo's result.
        if (uiState.value.filteredListRoom.isNotEmpty() && sources == null && uiState.value.qualityUrl == null){
            val episodeNumber = uiState.value.filteredListRoom.first().episodeNumber

            val epNumber = episodeNumber?.toEpisodeNo()
            watchViewModel.getAnimeEpisode("$episodeSlug-episode-$epNumber")
        }
        // The four calls run in order inside one coroutine, and each starts only after the
        // previous call returns.
        LaunchedEffect(Unit) {
            watchViewModel.setAnimeId(animeId)

       watchViewModel.getCurrentEpisodeAndPlayBack()

            watchViewModel.getAnimeEpisodeIds(animeId)

            watchViewModel.createLists()
        }


        val downloadUrl  = uiState.value.watchData?.download

        // Keyed on downloadUrl, so it runs again whenever watchData brings a new link; null and
        // empty links are skipped, and the converted link comes back as newDownloadUrl.
        LaunchedEffect(key1 = downloadUrl) {
            if (downloadUrl != null) {
                if (downloadUrl.isNotEmpty()){
                    watchViewModel.setNewDownloadUrl(changeUrl(downloadUrl))
                }
            }
        }


        val commentList =  uiState.value.comments
        // New comments get id = animeId below, so this keeps only the comments for this title.
        val filterComments = commentList.filter {
            it.id == animeId
        }

        // Each player flow recomposes the destination on change, so position and buffering reach
        // WatchScreen live.
        val currentPosition = watchPlayerViewModel.currentPosition.collectAsState()
        val bufferPercent = watchPlayerViewModel.bufferPercentage.collectAsState()
        val isBuffering = watchPlayerViewModel.isBuffering.collectAsState()
        val isPlaying = watchPlayerViewModel.isPlaying.collectAsState()

        // Keyed on the position value, so every new position is copied into WatchViewModel, where
        // startPlayer and updateCurrentPlayback read it as currentPlaybackPosition.
        LaunchedEffect(currentPosition.value) {
            watchViewModel.setPlayback(currentPosition.value)
        }

        // currentUser can be null, so email fields below may be null or fall back to "".
        val currentUser = FirebaseAuth.getInstance().currentUser
        // Taken again on every recomposition, so saved records and comments carry the time of the
        // last recomposition, not of the click.
        val time = System.currentTimeMillis()

        // Comment to upload
        val comment = Comment(
            id = animeId,
            email = uiState.value.user.email,
            docID = uiState.value.user.email,
            userName = uiState.value.user.name,
            profileImage = uiState.value.user.avatar,
            timeStamp = time,
            comment = uiState.value.userComment
        )

        // Comment picked for deletion
        var selectedComment by remember { mutableStateOf(Comment()) }

        LaunchedEffect(Unit) {// Save an episode opened from recents when it is not stored yet
            // The check below reads uiState only after this wait, giving the loads started above
            // time to fill filteredListRoom.
            delay(2000)
            if (uiState.value.filteredListRoom.isEmpty() && episodeId.contains("fromRecent")){
                val title = uiState.value.title
                val image = uiState.value.image
                val email = currentUser?.email
                val quality = uiState.value.quality
                val card = uiState.value.selectedCard
                // Example: episode 3.0 gives index 2; episode 1.5 gives 0.5, which roundToInt
                // rounds up to 1.
                val episodeIndex = (routeEpisodeNumber - 1).roundToInt()
                // Read directly from the player at this moment, not from the collected position
                // flow.
                val playbackPosition = watchPlayerViewModel.exoPlayer.currentPosition
                watchViewModel.setCurrentEpisodeAndPlayback(
                    continueWatching = ContinueWatching(
                        id = animeId,
                        title = title,
                        image = image,
                        timeStamp = time,
                        episodeUrlIndex = 0,
                        email = email,
                        quality = quality,
                        card = card,
                        episodeNumber = routeEpisodeNumber,
                        episodeIndex = episodeIndex,
                        currentPlaybackPosition = playbackPosition
                    )
                )
            }
            // Runs for any id containing "fromRecent", whether or not a record was saved above.
            if (episodeId.contains("fromRecent")){
                watchPlayerViewModel.exoPlayer.seekTo(0L)
            }
        }

    val newDownloadUrl = uiState.value.newDownloadUrl
    val episodeIds = uiState.value.episodeIdData
        val exoPlayer = watchPlayerViewModel.exoPlayer


        // WatchScreen gets plain state values plus callbacks; every callback reads uiState.value
        // when invoked, not when this call is composed.
        WatchScreen(
            navHostController = navHostController,
            newDownloadUrl = newDownloadUrl,
            episodeIdList = episodeIds,
            exoPlayer = exoPlayer,
            currentPosition = currentPosition.value,
            bufferedPercentage = bufferPercent.value,
            isBuffering = isBuffering.value,
            isPlaying = isPlaying.value,
            startPlayer = {
                watchPlayerViewModel.startExoPlayer(
                    uri = uiState.value.qualityUrl ?: "",
                    playBackPosition = uiState.value.currentPlaybackPosition,
                    episodeNumber = uiState.value.episodeNumber
                )

            },
            setSelectedCard = watchViewModel::setSelectedCard,
            setEpisodeNumber = {
                episodeNo ->
                watchViewModel.setEpisodeNumber(episodeNo)
                watchPlayerViewModel.setIsBuffering(true)
            },
            getAnimeEpisode = watchViewModel::getAnimeEpisode,
            updateCurrentEpisodeAndPlayback = { episodeItem, listItem ->
                val continueWatching = ContinueWatching(
                    id = uiState.value.id,
                    title = uiState.value.title,
                    image = uiState.value.image,
                    timeStamp = time,
                    episodeUrlIndex = uiState.value.episodeQualityIndex,
                    quality = uiState.value.quality,
                    email = currentUser?.email ?: "",
                    card = uiState.value.selectedCard,
                    episodeNumber = episodeItem.number,
                    currentPlaybackPosition = uiState.value.currentPlaybackPosition,
                    episodeIndex = listItem.indexOf(episodeItem))
                watchViewModel.updateCurrentEpisodeAndPlayBack(continueWatching)

            },
            updateCurrentPlayback = {
             if (uiState.value.filteredListRoom.isNotEmpty()){
                 // Reuses the first stored entry's id, episode number and index, updating only
                 // position, quality, card, email and timestamp; nothing is saved when no entry is
                 // stored.
                 val continueWatching =
                     ContinueWatching(
                         id = uiState.value.filteredListRoom.first().id,
                         title = uiState.value.title,
                         image = uiState.value.image,
                         timeStamp = time,
                         episodeUrlIndex = uiState.value.episodeQualityIndex,
                         quality = uiState.value.quality,
                         email = currentUser?.email ?: "",
                         card = uiState.value.selectedCard,
                         episodeNumber = uiState.value.filteredListRoom.first().episodeNumber,
                         currentPlaybackPosition = uiState.value.currentPlaybackPosition,
                         episodeIndex = uiState.value.filteredListRoom.first().episodeIndex
                     )
                 // The same update call as the episode switch above, but keeping the stored
                 // episode.
                 watchViewModel.updateCurrentEpisodeAndPlayBack(
                     continueWatching
                 )
             }
            },
            onChange = watchViewModel::setComment,
            episodeData = sources,
            addComment = { watchViewModel.addComment(comment) },
            clearComment = {watchViewModel.setComment("")},
            setSelectedComment = { selectedComment = it },
            filteredComments = filterComments,
            getAllComments = {watchViewModel.getAllCommentsFromFB()},
            detail = uiState.value.animeDetails,
            setQuality = watchViewModel::setQuality,
            setQualityUrl = watchViewModel::setQualityUrl,
            setQualityUrlIndex = watchViewModel::setEpisodeQualityIndex,
            createLists = watchViewModel::createLists,
            comment = comment,
            setDialog = watchViewModel::setDialog,
            setCommentSheet = watchViewModel::setCommentSheet,
            onDeleteComment = {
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
