/*
 * Adds the About destination to the navigation graph with horizontal 500 ms slides. Once the
 * destination is shown, it collects the shared view model's state, asks the view model to load the
 * About data and draws AboutScreen from that state.
 */
package com.symerix.profile.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.symerix.profile.AboutScreen
import com.symerix.profile.ProfileViewModel
import com.symerix.util.navigation.MainRoute

/**
 * Registers the About route. The About data is asked for each time this destination enters
 * composition; nothing else calls getAbout.
 */
fun NavGraphBuilder.aboutNavigation(
    innerPadding: PaddingValues,
    navHostController: NavHostController,
    viewModel: ProfileViewModel
) {
    // Same 500 ms slides as the other profile screens.
    val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
        slideIntoContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Left,
            animationSpec = tween(500)
        )
    }
    val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
        slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Right,
            animationSpec = tween(500)
        )
    }
    // Pop enter and pop exit reuse the same two lambdas, so going back slides the same way as
    // going forward.
    composable<MainRoute.About>(
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        popEnterTransition = enterTransition,
        popExitTransition = exitTransition
    ) {
        // A changed state value recomposes this block. The state lives in the caller's view model,
        // not in this destination.
        val uiState by viewModel.uiState.collectAsState()
        // Keyed on Unit, so recompositions caused by new state do not start the load again.
        LaunchedEffect(Unit) {
            viewModel.getAbout()
        }
        // innerPadding comes from the caller's layout and is passed through unchanged.
        AboutScreen(innerPadding, uiState, navHostController)
    }
}
