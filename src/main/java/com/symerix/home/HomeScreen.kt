/*
 * Draws the home screen from a UiState and a set of callbacks, leaving loading, refreshing,
 * navigation and downloads to the caller. HomeScreen uses the connection status and the error text
 * to choose one of four views: a server-error view, the scrolling home content inside
 * pull-to-refresh, a loading view that also asks for a refresh, or a no-connection view. The
 * content is built from private composables for the app bar, the slider with continue-watching,
 * and the top-airing and recent-episode rows, and they share SectionHeading for their titles.
 * Permission requests on first composition, a permission dialog, the update dialog and a download
 * indicator sit around that content, driven by local state and UiState flags.
 */
package com.symerix.home

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import com.symerix.home.components.AniStationSlider
import com.symerix.home.components.ContinueWatchingCards
import com.symerix.home.components.NewUpdateDialog
import com.symerix.home.components.RecentEpisodesCards
import com.symerix.room.entities.ContinueWatching
import com.symerix.ui.R
import com.symerix.ui.components.AniStationAppBar
import com.symerix.ui.components.AniStationButton
import com.symerix.ui.components.LoadingComp
import com.symerix.ui.components.NoConnectionComp
import com.symerix.ui.components.ServerErrorComp
import com.symerix.ui.components.TopAiringCards
import com.symerix.ui.components.pulltoresfresh.PullToRefresh
import com.symerix.ui.components.pulltoresfresh.rememberPullToRefreshState
import com.symerix.ui.theme.roboto
import com.symerix.util.connectivity.ConnectivityObserver
import com.symerix.util.constants.Utils
import com.symerix.util.constants.isLandscape
import com.symerix.util.downloader.AndroidDownloader
import com.symerix.util.model.RecentEpisode
import com.symerix.util.model.Slider
import com.symerix.util.model.TopAiring
import com.symerix.util.model.Update
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Everything shown comes in through uiState and every action goes out through a callback. The only
 * local state is the permission-dialog flag, the refresh flag and the scroll position. animation
 * is handed unchanged to the card rows. Starting an update calls both isDownloading and
 * setIsDownloading with true, one after the other.
 */
@Composable
fun HomeScreen(
    innerPadding: PaddingValues,
    navigateToWatchWithArgs: (episodeId: String) -> Unit,
    navigateToSearch: () -> Unit,
    navigateToAnimeDetailsWithArgs: (animeName: String) -> Unit,
    navigateToMyProfileScreen: () -> Unit,
    navigateToRemoveScreen: () -> Unit,
    isDownloading: (downloading: Boolean) -> Unit,
    onPullRefresh: () -> Unit,
    profileImage: String,
    updateLastSeen: () -> Unit,
    setDialog: (show: Boolean) -> Unit,
    setIsDownloading: (downloading: Boolean) -> Unit,
    refreshUi: () -> Unit,
    clearSyncError: () -> Unit,
    downloader: AndroidDownloader,
    animation: Float,
    uiState: UiState,
) {
    // Read once per composition and captured by the permission checks, the launcher calls and the
    // toast below.
    val context = LocalContext.current
    // Written only by the launcher's result, set to true after a denial. The dialog it raises is
    // placed inside the loaded content, so it can appear only while that content is on screen.
    val showPermDialog = remember { mutableStateOf(false) }
    // One launcher serves the notification request, the startup storage request and the storage
    // request from the update button. Each result overwrites showPermDialog, so the most recent
    // answer decides whether the dialog shows.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted -> showPermDialog.value = !isGranted }
    )
    // Keyed on Unit, so the checks run once when the screen enters composition, not on every
    // recomposition. Both statuses are read before either request is launched.
    LaunchedEffect(key1 = Unit) {
        val notifPermissionStatus = ContextCompat.checkSelfPermission(
            context, Manifest.permission.POST_NOTIFICATIONS
        )
        val writeStoragePermissionStatus = ContextCompat.checkSelfPermission(
            context, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // The notification request is launched only on API 33 (TIRAMISU) and above. On older
        // versions a denied status leads to no request.
        if (notifPermissionStatus == PackageManager.PERMISSION_DENIED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        // Storage write is requested only on API 28 (P) and below. Because this guard and the
        // notification guard above never both pass on one device, startup launches at most one
        // request even when both statuses are denied.
        if (writeStoragePermissionStatus == PackageManager.PERMISSION_DENIED) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }
    // Landscape gets 25 dp text insets instead of 20 dp, plus a 110 dp start inset on the whole
    // column. isLandscape() is called on each recomposition of this body.
    val textPaddingDynamic: Dp = if (isLandscape()) 25.dp else 20.dp
    val columnPaddingDynamic = if (isLandscape()) 110.dp else 0.dp
    // Remembered at this level rather than inside the content branch, so the scroll offset is kept
    // while the loading or error view replaces the content and is there again when the content
    // returns.
    val scrollState = rememberScrollState()
    // Set to true by the pull gesture and cleared only by the effect below.
    val isRefreshing = remember { mutableStateOf(false) }
    // Keyed on the lists too, so lists that were still empty at the check get it again once filled.
    LaunchedEffect(isRefreshing.value, uiState.topAiringEpisodes, uiState.recentEpisodes) {
        if (isRefreshing.value) {
            // Holds the refresh spinner for at least two seconds. If either list is still empty
            // after the wait, the flag stays true until a list change restarts the effect.
            // Example: pull at t=0 with full lists and the spinner stops at t=2s. If the lists are
            // empty at 2s and filled at 3s, the effect restarts, waits another 2s and stops at
            // about t=5s.
            delay(2000)
            if (uiState.topAiringEpisodes.isNotEmpty() && uiState.recentEpisodes.isNotEmpty()) {
                isRefreshing.value = false
            }
        }
    }
    // Built from the current isRefreshing value and handed to PullToRefresh below.
    val pullRefreshState = rememberPullToRefreshState(isRefreshing = isRefreshing.value)
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Utils.customBlack
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(start = columnPaddingDynamic),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // AVAILABLE and LOSING both go through the error and content checks. LOST shows the
            // no-connection view. Any other status shows the plain loading view, which, unlike the
            // loading branch further down, does not call refreshUi.
            when (uiState.connectionStatus) {
                ConnectivityObserver.Status.AVAILABLE,
                ConnectivityObserver.Status.LOSING -> {
                    // Compares against localised strings. The error must equal the HTTP 500 text
                    // exactly, or contain the unresolved-host text anywhere. Any other error falls
                    // through to the list checks, so it shows content when the lists are full and
                    // the loading-and-refresh branch otherwise.
                    if (uiState.error == stringResource(R.string.http_500) ||
                        uiState.error.contains(stringResource(R.string.unable_to_resolve_host))
                    ) {
                        ServerErrorComp()
                    } else if (uiState.topAiringEpisodes.isNotEmpty() &&
                        uiState.recentEpisodes.isNotEmpty() &&
                        uiState.sliderImages.isNotEmpty() && uiState.updateData != null
                    ) {
                        // Content shows only when the top-airing, recent and slider lists are all
                        // non-empty and updateData is set. A single empty list, such as no slider
                        // images, keeps the screen in the loading branch. A pull both tells the
                        // caller to reload and raises the local flag that the delay effect later
                        // clears.
                        PullToRefresh(
                            state = pullRefreshState,
                            onRefresh = { onPullRefresh(); isRefreshing.value = true }
                        ) {
                            // One scrolling column holds the app bar and both sections, spaced 10
                            // dp apart, so the app bar scrolls away with the rows.
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .verticalScroll(scrollState),
                                verticalArrangement = Arrangement.spacedBy(10.dp)
                            ) {
                                // The arguments are positional and must follow HomeTopAppBar's
                                // parameter order: syncing flag, sync error, clear callback,
                                // profile image, then the profile and search callbacks.
                                HomeTopAppBar(
                                    uiState.isSyncing,
                                    uiState.syncError,
                                    clearSyncError,
                                    profileImage,
                                    navigateToMyProfileScreen,
                                    navigateToSearch
                                )
                                // The continue-watching list comes from Room through uiState and
                                // is not part of the readiness check above, so an empty history
                                // still lets the rest of the screen show.
                                TopAiringSectionComp(
                                    sliderImages = uiState.sliderImages,
                                    isLoadingSlider = uiState.isLoadingSlider,
                                    continueWatchingList = uiState.continueWatchingRoom,
                                    animation = animation,
                                    navigateToAnimeDetailsWithArgs = navigateToAnimeDetailsWithArgs,
                                    navigateToWatchWithArgs = navigateToWatchWithArgs,
                                    navigateToRemoveScreen = navigateToRemoveScreen,
                                    textPaddingDynamic = textPaddingDynamic
                                )
                                // Both lists passed here are known to be non-empty, because the
                                // branch condition checked them.
                                LatestEpisodesSectionComp(
                                    animation = animation,
                                    recentEpisodes = uiState.recentEpisodes,
                                    navigateToAnimeDetailsWithArgs = navigateToAnimeDetailsWithArgs,
                                    navigateToWatchWithArgs = navigateToWatchWithArgs,
                                    textPaddingDynamic = textPaddingDynamic,
                                    topAiringEpisodes = uiState.topAiringEpisodes
                                )
                                // Because the dialog is placed here, a denial that arrives while
                                // the loading or error view is up shows only once the content
                                // appears, provided the flag is still true.
                                if (showPermDialog.value) {
                                    NotifPermissionDialog(onDismiss = { showPermDialog.value = false })
                                }
                            }
                        }
                    } else {
                        // Retries (and clears the error) while a list is still empty; not while
                        // the server-error state above shows.
                        refreshUi()
                        LoadingComp()
                    }
                }
                ConnectivityObserver.Status.LOST -> {
                    NoConnectionComp()
                }
                else -> {
                    LoadingComp()
                }
            }
        }
    }
    // onDispose runs when HomeScreen leaves composition, so updateLastSeen fires once per visit,
    // on the way out. Keying on Unit keeps recompositions from triggering it.
    DisposableEffect(key1 = Unit) {
        onDispose {
            updateLastSeen()
        }
    }
    // Placed outside the Surface, so the update dialog is drawn over the screen content and does
    // not depend on the connection status or the loading checks.
    AnimatedVisibility(
        visible = uiState.showDialog,
        enter = fadeIn(animationSpec = tween(350)),
        exit = fadeOut(animationSpec = tween(350))
    ) {
        // onUpdate ignores taps unless more than 1000 ms have passed since uiState.lastUpdate. For
        // example, with lastUpdate at 5000, a tap at 5800 gives 800 and does nothing, while a tap
        // at 6100 gives 1100 and starts the download.
        NewUpdateDialog(
            update = uiState.updateData!!,
            onUpdate = {
                if (System.currentTimeMillis() - uiState.lastUpdate > 1000) {
                    // The dialog is closed and both download flags are raised before the storage
                    // request and the download call.
                    setDialog(false)
                    setIsDownloading(true)
                    isDownloading(true)
                    // This repeats the startup storage check for API 28 and below, so a user who
                    // denied the permission at startup is asked again when starting the update.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_DENIED
                    ) {
                        launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                    CoroutineScope(Main).launch {
                        Toast.makeText(context, "Downloading started", Toast.LENGTH_SHORT).show()
                    }
                    // The URL comes from the same updateData the dialog displays. The downloader
                    // is built by the caller with its own file title and type.
                    downloader.downloadFile(uiState.updateData?.updateUrl!!)
                }},
            onDismiss = { setDialog(false) }
        )
    }
    // Fades the download indicator in and out with uiState.isDownloading, using the same 350 ms
    // timing as the update dialog. The flag is raised through setIsDownloading when an update
    // starts.
    AnimatedVisibility(
        visible = uiState.isDownloading,
        enter = fadeIn(animationSpec = tween(350)),
        exit = fadeOut(animationSpec = tween(350)),
        content = downloadIndicatorContent
    )
}

/**
 * The app bar with the sync strip, and below it the sync-error strip; tapping the error clears it.
 */
@Composable
private fun HomeTopAppBar(
    isSyncing: Boolean,
    syncError: String,
    clearSyncError: () -> Unit,
    profileImage: String,
    navigateToMyProfileScreen: () -> Unit,
    navigateToSearch: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // isSyncing goes straight into the app bar, and the profile and search taps go straight to
        // the navigation callbacks.
        AniStationAppBar(isSyncing, profileImage, navigateToMyProfileScreen, navigateToSearch)
        // An empty string means no sync error. Any other text shows the same fixed message rather
        // than the error itself. A tap only calls clearSyncError, so the strip stays until the
        // caller empties syncError.
        if (syncError.isNotEmpty()) {
            // 40% of the width and 40 dp tall, centred by the column's horizontal alignment.
            Surface(
                modifier = Modifier
                    .fillMaxWidth(0.4f)
                    .height(40.dp)
                    .clickable { clearSyncError() },
                shape = RoundedCornerShape(10.dp),
                color = Utils.errorRed
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(R.string.sync_error),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto
                        )
                    )
                }
            }
        }
    }
}

/**
 * Heading over a home row, with an optional trailing link.
 */
@Composable
private fun SectionHeading(
    text: String,
    textPaddingDynamic: Dp,
    link: String = "",
    onLinkClick: () -> Unit = {}
) {
    // SpaceBetween pushes the link to the far end of the row. With no link, the title sits alone
    // at the start.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = textPaddingDynamic),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            style = TextStyle(
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = roboto
            )
        )
        // An empty link means there is none, so onLinkClick is reachable only when a link text is
        // passed.
        if (link.isNotEmpty()) {
            Text(
                text = link,
                modifier = Modifier.clickable { onLinkClick() },
                style = TextStyle(
                    color = Utils.blue,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto
                )
            )
        }
    }
}

/**
 * The slider and, when Room holds any, the continue-watching row with its edit link.
 */
@Composable
private fun TopAiringSectionComp(
    sliderImages: List<Slider>,
    isLoadingSlider: Boolean,
    continueWatchingList: List<ContinueWatching>,
    animation: Float,
    navigateToAnimeDetailsWithArgs: (String) -> Unit,
    navigateToWatchWithArgs: (String) -> Unit,
    navigateToRemoveScreen: () -> Unit,
    textPaddingDynamic: Dp
) {
    // The slider is drawn even while isLoadingSlider is true; the flag is passed on to the slider.
    AniStationSlider(sliderImages, isLoadingSlider, navigateToAnimeDetailsWithArgs)
    // With no continue-watching entries, both the heading and its edit link are left out, so the
    // remove screen cannot be reached from this section.
    if (continueWatchingList.isNotEmpty()) {
        SectionHeading(
            text = stringResource(R.string.continue_watching_home),
            textPaddingDynamic = textPaddingDynamic,
            link = stringResource(R.string.edit),
            onLinkClick = navigateToRemoveScreen
        )
        ContinueWatchingCards(animation, continueWatchingList, navigateToWatchWithArgs)
    }
}

/**
 * The top-airing row and the two rows of recent episodes.
 */
@Composable
private fun LatestEpisodesSectionComp(
    animation: Float,
    recentEpisodes: List<RecentEpisode>,
    navigateToAnimeDetailsWithArgs: (String) -> Unit,
    navigateToWatchWithArgs: (String) -> Unit,
    textPaddingDynamic: Dp,
    topAiringEpisodes: List<TopAiring>
) {
    // Top-airing cards take the details callback, while recent-episode cards take the watch
    // callback and open an episode directly.
    SectionHeading(stringResource(R.string.top_airing), textPaddingDynamic)
    TopAiringCards(animation, topAiringEpisodes, navigateToAnimeDetailsWithArgs)
    SectionHeading(stringResource(R.string.recent_episodes), textPaddingDynamic)
    RecentEpisodesCards(animation, recentEpisodes, navigateToWatchWithArgs)
}

/**
 * Shown when a permission request was denied.
 */
@Composable
private fun NotifPermissionDialog(onDismiss: () -> Unit) {
    // Dismissing the dialog and pressing its only button both call the same onDismiss. In
    // HomeScreen that resets showPermDialog to false.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(20.dp), color = Utils.customLightBlack) {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(15.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.enable_permissions),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontFamily = roboto,
                        textAlign = TextAlign.Center
                    )
                )
                // The button's text comes from the later string resource. Its click simply
                // dismisses the dialog.
                AniStationButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    text = stringResource(R.string.later),
                    textSize = 14,
                    backgroundColor = Color.Gray,
                    onClick = onDismiss
                )
            }
        }
    }
}

/**
 * Passes five top-airing entries, six recent-episode entries, one slider image and an update whose
 * two version fields match. Together these satisfy the list and updateData checks in HomeScreen,
 * so the content branch is the one previewed.
 */
@Preview
@Composable
private fun HomeScreenPreview() {
    // The entries differ only in title; ids, images, genres and links repeat.
    val topAiringEpisodesList = mutableListOf(
        TopAiring(
            genres = listOf(
                "Action", "Comedy", "Martial Arts", "Shounen", "Super Power"
            ),
            id = "1",
            image = "https://gogocdn.net/images/anime/N/naruto.jpg",
            title = "Naruto",
            url = "https://gogoanime3.net/category/naruto"
        ),
        TopAiring(
            genres = listOf(
                "Action", "Comedy", "Martial Arts", "Shounen", "Super Power"
            ),
            id = "1",
            image = "https://gogocdn.net/images/anime/N/naruto.jpg",
            title = "Jujutsu Kaisen",
            url = "https://gogoanime3.net/category/naruto"
        ),
        TopAiring(
            genres = listOf(
                "Action", "Comedy", "Martial Arts", "Shounen", "Super Power"
            ),
            id = "1",
            image = "https://gogocdn.net/images/anime/N/naruto.jpg",
            title = "Boruto",
            url = "https://gogoanime3.net/category/naruto"
        ),
        TopAiring(
            genres = listOf(
                "Action", "Comedy", "Martial Arts", "Shounen", "Super Power"
            ),
            id = "1",
            image = "https://gogocdn.net/images/anime/N/naruto.jpg",
            title = "Solo leveling,",
            url = "https://gogoanime3.net/category/naruto"
        ),
        TopAiring(
            genres = listOf(
                "Action", "Comedy", "Martial Arts", "Shounen", "Super Power"
            ),
            id = "1",
            image = "https://gogocdn.net/images/anime/N/naruto.jpg",
            title = "Naruto",
            url = "https://gogoanime3.net/category/naruto"
        )
    )
    // All six entries are identical, which is enough to fill the recent-episode row.
    val recentEpisodes = mutableListOf(
        RecentEpisode(
            id = "1",
            image = "https://gogocdn.net/images/anime/N/naruto.jpg",
            title = "Naruto",
            episodeId = "naruto",
            episodeNumber = 200f,
            url = "https://gogoanime3.net/category/naruto"
        ),
        RecentEpisode(
            id = "1",
            image = "https://gogocdn.net/images/anime/N/naruto.jpg",
            title = "Naruto",
            episodeId = "naruto",
            episodeNumber = 200f,
            url = "https://gogoanime3.net/category/naruto"
        ),
        RecentEpisode(
            id = "1",
            image = "https://gogocdn.net/images/anime/N/naruto.jpg",
            title = "Naruto",
            episodeId = "naruto",
            episodeNumber = 200f,
            url = "https://gogoanime3.net/category/naruto"
        ),
        RecentEpisode(
            id = "1",
            image = "https://gogocdn.net/images/anime/N/naruto.jpg",
            title = "Naruto",
            episodeId = "naruto",
            episodeNumber = 200f,
            url = "https://gogoanime3.net/category/naruto"
        ),
        RecentEpisode(
            id = "1",
            image = "https://gogocdn.net/images/anime/N/naruto.jpg",
            title = "Naruto",
            episodeId = "naruto",
            episodeNumber = 200f,
            url = "https://gogoanime3.net/category/naruto"
        ),
        RecentEpisode(
            id = "1",
            image = "https://gogocdn.net/images/anime/N/naruto.jpg",
            title = "Naruto",
            episodeId = "naruto",
            episodeNumber = 200f,
            url = "https://gogoanime3.net/category/naruto"
        )
    )
    // AndroidDownloader takes a Context, so the preview reads the local one and passes empty title
    // and type.
    val context = LocalContext.current
    HomeScreen(
        innerPadding = PaddingValues(),
        navigateToWatchWithArgs = {},
        navigateToSearch = {},
        navigateToAnimeDetailsWithArgs = {},
        navigateToMyProfileScreen = {},
        navigateToRemoveScreen = {},
        onPullRefresh = {},
        updateLastSeen = {},
        setDialog = {},
        profileImage = "",
        isDownloading = {},
        animation = 1f,
        setIsDownloading = {},
        refreshUi = {},
        clearSyncError = {},
        downloader = AndroidDownloader(
            fileTitle = "",
            fileType = "",
            context = context
        ),
        uiState = UiState(
            false,
            sliderImages = listOf(Slider("", "naruto")),
            recentEpisodes = recentEpisodes,
            topAiringEpisodes = topAiringEpisodesList,
            updateData = Update(
                changelogs = emptyList(),
                updateUrl = "",
                latestVersion = "1.7.0",
                currentVersion = "1.7.0"
            ),
            isLoading = true,
            connectionStatus = ConnectivityObserver.Status.AVAILABLE
        )
    )
}
