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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.symerix.home.components.NewUpdateDialog
import com.symerix.ui.R
import com.symerix.ui.components.LoadingComp
import com.symerix.ui.components.NoConnectionComp
import com.symerix.ui.components.ServerErrorComp
import com.symerix.ui.components.pulltoresfresh.PullToRefresh
import com.symerix.ui.components.pulltoresfresh.rememberPullToRefreshState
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

@Composable
fun HomeScreen(
    innerPadding: PaddingValues,
    navigateToWatchWithArgs: (episodeId: String) -> Unit,
    navigateToSearch: () -> Unit,
    navigateToAnimeDetailsWithArgs: (animeName: String) -> Unit,
    navigateToMyProfileScreen: () -> Unit,
    navigateToRemoveScreen: () -> Unit,
    isDownloading: (boolean: Boolean) -> Unit,
    onPullRefresh: () -> Unit,
    profileImage: String,
    updateLastSeen: () -> Unit,
    setDialog: (boolean: Boolean) -> Unit,
    setIsDownloading: (boolean: Boolean) -> Unit,
    refreshUi: () -> Unit,
    clearSyncError: () -> Unit,
    downloader: AndroidDownloader,
    animation: Float,
    uiState: UiState,
) {
    val context = LocalContext.current
    val showPermDialog = remember { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted -> showPermDialog.value = !isGranted }
    )
    LaunchedEffect(key1 = Unit) {
        val notifPermissionStatus = ContextCompat.checkSelfPermission(
            context, Manifest.permission.POST_NOTIFICATIONS
        )
        val writeStoragePermissionStatus = ContextCompat.checkSelfPermission(
            context, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (notifPermissionStatus == PackageManager.PERMISSION_DENIED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        if (writeStoragePermissionStatus == PackageManager.PERMISSION_DENIED) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }
    val textPaddingDynamic: Dp = if (isLandscape()) 25.dp else 20.dp
    val columnPaddingDynamic = if (isLandscape()) 110.dp else 0.dp
    val scrollState = rememberScrollState()
    val isRefreshing = remember { mutableStateOf(false) }
    LaunchedEffect(key1 = isRefreshing.value) {
        if (isRefreshing.value) {
            delay(2000)
            if (uiState.topAiringEpisodes.isNotEmpty() && uiState.recentEpisodes.isNotEmpty()) {
                isRefreshing.value = false
            }
        }
    }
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
            when (uiState.connectionStatus) {
                ConnectivityObserver.Status.AVAILABLE,
                ConnectivityObserver.Status.LOSING -> {
                    if (uiState.topAiringEpisodes.isEmpty() ||
                        uiState.recentEpisodes.isEmpty() ||
                        uiState.sliderImages.isEmpty() || uiState.updateData == null
                    ) {
                        refreshUi()
                    }

                    if (uiState.error == stringResource(R.string.http_500) ||
                        uiState.error.contains(stringResource(R.string.unable_to_resolve_host))
                    ) {
                        ServerErrorComp()
                    } else if (uiState.topAiringEpisodes.isNotEmpty() &&
                        uiState.recentEpisodes.isNotEmpty() &&
                        uiState.sliderImages.isNotEmpty() && uiState.updateData != null
                    ) {
                        PullToRefresh(
                            state = pullRefreshState,
                            onRefresh = { onPullRefresh(); isRefreshing.value = true }
                        ) {
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .verticalScroll(scrollState),
                                verticalArrangement = Arrangement.spacedBy(10.dp)
                            ) {
                                HomeTopAppBar(
                                    uiState.error,
                                    clearSyncError,
                                    profileImage,
                                    navigateToMyProfileScreen,
                                    navigateToSearch
                                )
                                TopAiringSectionComp(
                                    sliderImages = uiState.sliderImages,
                                    topAiringEpisodes = uiState.topAiringEpisodes,
                                    navigateToWatchWithArgs = navigateToAnimeDetailsWithArgs,
                                    navigateToRemoveScreen = navigateToRemoveScreen,
                                    textPaddingDynamic = textPaddingDynamic
                                )
                                LatestEpisodesSectionComp(
                                    animation = animation,
                                    recentEpisodes = uiState.recentEpisodes,
                                    navigateToAnimeDetailsWithArgs = navigateToAnimeDetailsWithArgs,
                                    navigateToWatchWithArgs = navigateToWatchWithArgs,
                                    textPaddingDynamic = textPaddingDynamic,
                                    topAiringEpisodes = uiState.topAiringEpisodes
                                )
                                if (showPermDialog.value) {
                                    NotifPermissionDialog(onDismiss = { showPermDialog.value = false })
                                }
                            }
                        }
                    } else {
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
    DisposableEffect(key1 = Unit) {
        onDispose {
            updateLastSeen()
        }
    }
    AnimatedVisibility(
        visible = uiState.showDialog,
        enter = fadeIn(animationSpec = tween(350)),
        exit = fadeOut(animationSpec = tween(350))
    ) {
        NewUpdateDialog(
            updateData = uiState.updateData!!,
            onConfirm = {
                if (System.currentTimeMillis() - uiState.lastUpdate > 1000) {
                    setDialog(false)
                    setIsDownloading(true)
                    isDownloading(true)
                    setIsDownloading(true)
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_DENIED
                    ) {
                        launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                    CoroutineScope(Main).launch {
                        Toast.makeText(context, "Downloading started", Toast.LENGTH_SHORT).show()
                    }
                    downloader.downloadFile(
                        "Update.v${uiState.updateData.latestVersion}.apk",
                        uiState.updateData.downloadUrl
                    )
                }},
            onDismiss = { setDialog(false) }
        )
    }
    AnimatedVisibility(
        visible = uiState.isDownloading,
        enter = fadeIn(animationSpec = tween(350)),
        exit = fadeOut(animationSpec = tween(350)),
    ) {
        LoadingComp()
    }
}

@Preview
@Composable
private fun HomeScreenPreview() {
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
            fileName = "",
            url = "",
            context = context
        ),
        uiState = UiState(
            false,
            sliderImages = listOf<Slider>(Slider("", "naruto")),
            recentEpisodes = recentEpisodes,
            topAiringEpisodes = topAiringEpisodesList,
            updateData = Update(
                changelog = emptyList(),
                downloadUrl = "",
                latestVersion = "1.7.0",
                currentVersion = "1.7.0"
            ),
            isLoading = true,
            connectionStatus = ConnectivityObserver.Status.AVAILABLE
        )
    )
}
