/*
 * Registers the favourites destination in a navigation graph, shown with 400 ms linear fades in
 * and out. The destination gets a Hilt view model, collects its UI state as Compose state, and
 * hands that state to the screen along with a callback that navigates to the details route for a
 * chosen id.
 */
package com.symerix.favourites.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

import com.symerix.favourites.FavouritesScreen
import com.symerix.favourites.FavouritesViewModel
import com.symerix.favourites.UiState
import com.symerix.util.navigation.MainRoute

fun NavGraphBuilder.favouritesNavigation(
    innerPadding: PaddingValues,
    navHostController: NavHostController
) {
    val enterTransition: (
        AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?
    ) =
        { fadeIn(animationSpec = tween(durationMillis = 400, easing = LinearEasing)) }

    val exitTransition: (
        AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?
    ) =
        { fadeOut(animationSpec = tween(durationMillis = 400, easing = LinearEasing)) }

    // The same fade lambdas are used for push and pop, so going back to or from this screen
    // animates the same way as forward navigation.
    composable<MainRoute.Favourites>(
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        popEnterTransition = enterTransition,
        popExitTransition = exitTransition
    ) {
        val favouritesViewModel: FavouritesViewModel = hiltViewModel()
        // Each new uiState emission updates this delegated value and recomposes the screen with
        // it.
        val uiState : UiState by favouritesViewModel.uiState.collectAsState()
        // The id passed by the screen becomes the argument of the typed details route.
        FavouritesScreen(innerPadding, navigateToAnimeDetailsWithArgs = { id ->
            navHostController.navigate(MainRoute.Details(id))
        },navHostController,uiState)
    }
}
