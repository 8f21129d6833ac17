/*
 * Registers the home destination in a navigation graph and builds its screen from the view model's
 * UI state. Launched effects keyed on parts of that state animate the splash logo, may open an
 * update dialog on first launch, delete an earlier downloaded apk from public Downloads and push
 * the local watch and favourite lists to the cloud for a signed-in user. HomeScreen gets
 * navigation lambdas, view model callbacks, the downloader and the logo progress, so user actions
 * go back to the view model or the NavHostController.
 */
package com.symerix.home.navigation

import android.os.Environment
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.google.firebase.auth.FirebaseAuth
import com.symerix.home.HomeScreen
import com.symerix.home.HomeViewModel
import com.symerix.util.constants.getCurrentVersion
import com.symerix.util.downloader.AndroidDownloader
import com.symerix.util.navigation.MainRoute
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * isDownloading is handed straight to HomeScreen; login runs when the profile action is used with
 * no signed-in user.
 */
fun NavGraphBuilder.homeNavigation(
    innerPadding: PaddingValues,
    profileImage: String,
    navHostController: NavHostController,
    viewModel: HomeViewModel,
    isDownloading: (Boolean) -> Unit,
    login: () -> Unit
) {
    // The same fade is used for push and pop, so the screen fades in and out the same way in both
    // directions.
    val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
        fadeIn(
            animationSpec = tween(
                durationMillis = 400,
                easing = LinearEasing
            )
        )
    }

    val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
        fadeOut(
            animationSpec = tween(
                durationMillis = 400,
                easing = LinearEasing
            )
        )
    }

    //Home Route Navigation
    composable<MainRoute.Home>(
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        popEnterTransition = enterTransition,
        popExitTransition = exitTransition
    ) {
        val auth = FirebaseAuth.getInstance()
        // Read on each composition; the effect and lambdas below capture this value, and the sync
        // effect is not keyed on it.
        val currentUser = auth.currentUser

        // This is formatted once per composition and passed to updateLastSeen, so it records when
        // the screen was composed, not when updateLastSeen is called.
        val currentTimeStamp = SimpleDateFormat("hh:mm a 'on' dd-MM-yyyy", Locale.getDefault())
            .format(Date(System.currentTimeMillis()))

        val uiStateHome by viewModel.uiState.collectAsState()

        val context = LocalContext.current

        val versionName = getCurrentVersion(context)

        // A new downloader is built on every recomposition, set up for the apk title and the
        // Android package MIME type.
        val downloader =
            AndroidDownloader(
                context,
                fileTitle = "AniStation.apk", fileType = "application/vnd.android.package-archive"
            )


        // Kept through rememberSaveable, so a logo that already reached 1 stays there after the
        // activity is recreated.
        val logoAnimationProgress = rememberSaveable { mutableFloatStateOf(0f) }

        //This will hide animation if view model is already on memory and hide quick loading splash animation by checking for the viewModel data
        LaunchedEffect(uiStateHome.isLoading) {
            // First launch with loading finished: wait 400 ms and show the logo. Otherwise, if
            // loading or the logo is still at 0, reset it and show it after 800 ms. A return visit
            // with launchedBefore true, not loading and progress 1 does nothing, so the animation
            // is not replayed.
            if (!uiStateHome.launchedBefore && !uiStateHome.isLoading) {
                delay(400)
                logoAnimationProgress.value = 1f
            } else {
                if (uiStateHome.launchedBefore || uiStateHome.isLoading) {
                    if (uiStateHome.isLoading || logoAnimationProgress.value == 0f) {
                        logoAnimationProgress.value = 0f
                        delay(800L)
                        logoAnimationProgress.value = 1f
                    }
                }
            }
        }

        // On first launch this shows the update dialog if a newer version exists, then marks the app as launched
        if (!uiStateHome.launchedBefore) {
            // Keyed on updateData, and cancelled once launchedBefore becomes true because this
            // block leaves composition.
            LaunchedEffect(uiStateHome.updateData) {
                uiStateHome.updateData?.let {
                    // Only a latestVersion above the installed one opens the dialog.
                    if (isNewerVersion(it.latestVersion, versionName)) {
                        viewModel.setDialog(true)
                    }
                }
                // If still loading here, launchedBefore stays false until updateData changes and
                // the effect restarts.
                if (!uiStateHome.isLoading) {
                    delay(4000L)
                    viewModel.setLaunchedBefore(true)
                }
            }
        }

        //This will delete apk file if stored in downloads directory
        LaunchedEffect (Unit){
            // Targets Downloads/AniStation/AniStation.apk, checked once each time this destination
            // enters composition; the result of delete is ignored.
            val directory = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "AniStation"
            )
            val file = File(directory, "AniStation.apk")

            if (file.exists()) {
                file.delete()
            }
        }

        //This normalizes data between room & firebase if user is signed in after addition of new data
        LaunchedEffect(
            uiStateHome.continueWatchingRoom,
            uiStateHome.favouriteListRoom
        ) {
            // A change to either list restarts the effect and cancels the pending 1 s delay, so
            // quick changes in a row lead to one sync.
            if (currentUser != null) {
                delay(1000L)
                if (uiStateHome.continueWatchingRoom.isNotEmpty()) {
                    viewModel.syncWatchDataToCloud()
                }
                if (uiStateHome.favouriteListRoom.isNotEmpty()) {
                    viewModel.syncFavDataToCloud()
                }
            }
        }

        // Several arguments are positional, so their order must match HomeScreen's parameter list.
        HomeScreen(
            innerPadding = innerPadding,
            navigateToWatchWithArgs = { navHostController.navigate(MainRoute.Watch(it)) },
            navigateToSearch = { navHostController.navigate(MainRoute.Search) },
            navigateToAnimeDetailsWithArgs = { navHostController.navigate(MainRoute.Details(it)) },
            navigateToMyProfileScreen = {
                if (currentUser != null) navHostController.navigate(MainRoute.MyProfile) else login.invoke() },
            navigateToRemoveScreen = { navHostController.navigate(MainRoute.RemoveWatching) },
            isDownloading = isDownloading,
            onPullRefresh = { viewModel.refreshUi() },
            profileImage,
            updateLastSeen = { viewModel.updateLastSeen(currentTimeStamp) },
            setDialog = { viewModel.setDialog(it) },
            viewModel::setIsDownloading,
            refreshUi = {
                viewModel.refreshUi()
                viewModel.clearError()
            },
            { viewModel.clearError() },
            downloader,
            logoAnimationProgress.value,
            uiState = uiStateHome,
        )
    }
}

// Whether the dotted version latest is above current, comparing the numbers in order
private fun isNewerVersion(latest: String, current: String): Boolean {
    // Segments that are not numbers, such as "2-beta", count as 0.
    val latestParts = latest.split(".").map { it.toIntOrNull() ?: 0 }
    val currentParts = current.split(".").map { it.toIntOrNull() ?: 0 }
    // Shorter lists are padded with 0. For "1.10" against "1.9.2" the differences are [0, 1, -2],
    // and the first nonzero one is 1, so the result is true. For "1.0" against "1" all differences
    // are 0, so the result is false.
    return (0 until maxOf(latestParts.size, currentParts.size))
        .map { latestParts.getOrElse(it) { 0 } - currentParts.getOrElse(it) { 0 } }
        .firstOrNull { it != 0 }?.let { it > 0 } ?: false
}
