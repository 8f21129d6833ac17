/*
 * Registers the RemoveWatching destination in a navigation graph and connects it to a shared
 * HomeViewModel. The screen reads the view model's current UI state and reports removals back
 * through a callback.
 */
package com.symerix.home.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.symerix.home.HomeViewModel
import com.symerix.home.RemoveWatchingScreen
import com.symerix.util.navigation.MainRoute
import kotlinx.coroutines.delay

fun NavGraphBuilder.removeWatchingNavigation(
    innerPadding: PaddingValues,
    navHostController: NavHostController,
    viewModel: HomeViewModel,
) {
    composable<MainRoute.RemoveWatching> {
        // collectAsState subscribes to the view model's state while this destination is composed,
        // so any change to uiState, such as one caused by a removal, recomposes the screen with
        // new data.
        val uiState = viewModel.uiState.collectAsState().value
        var visible by rememberSaveable{ mutableStateOf(false) }

        // Mark as visible once, shortly after the destination is first composed
        LaunchedEffect(Unit) {
            delay(400)
            visible = true
        }
        // The lambda forwards whatever value the screen passes straight to removeContinueWatching.
        RemoveWatchingScreen(innerPadding, { viewModel.removeContinueWatching(it) }, navHostController, uiState)

    }
}
