/*
 * Registers the Details destination in the navigation graph, with a 400 ms linear fade for both
 * forward and back transitions. On display it reads the anime id from the typed route and starts a
 * details load on a Hilt view model. It then passes the view model's collected UI state and
 * callbacks to DetailsScreen, whose episode choice opens the Watch route.
 */
package com.symerix.details.navigation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.symerix.details.AnimeDetailsViewModel
import com.symerix.details.DetailsScreen
import com.symerix.util.navigation.MainRoute

/**
 * innerPadding goes straight to DetailsScreen, while navHostController is both handed to the
 * screen and used here to open Watch.
 */
fun NavGraphBuilder.detailsNavigation(innerPadding: PaddingValues, navHostController: NavHostController) {
    composable<MainRoute.Details>(
        enterTransition = {
            fadeIn(
                animationSpec = tween(400, easing = LinearEasing)
            )
        },
        exitTransition = {
            fadeOut(
                animationSpec = tween(400, easing = LinearEasing)
            )
        },
        popEnterTransition = {
            fadeIn(
                animationSpec = tween(400, easing = LinearEasing)
            )
        },
        popExitTransition = {
            fadeOut(
                animationSpec = tween(400, easing = LinearEasing)
            )
        }
    ) {
        // hiltViewModel() scopes the view model to this back stack entry, so its state persists
        // across recompositions of this destination.
        val animeDetailsViewModel: AnimeDetailsViewModel = hiltViewModel()
        // toRoute decodes the typed MainRoute.Details arguments stored in this back stack entry.
        val id = it.toRoute<MainRoute.Details>().id
        // Each emission of uiState recomposes DetailsScreen with fresh details, favourites and
        // continue-watching lists.
        val animeDetailsUiState by animeDetailsViewModel.uiState.collectAsState()

        // Keyed on Unit, the load runs once each time this entry enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            animeDetailsViewModel.getAnimeDetails(id)
        }

        // navigateToWatchScreenWithArgs pushes Watch on top of Details, so back returns here.
        DetailsScreen(
            innerPadding = innerPadding,
            id = id,
            navHostController = navHostController,
            detail = animeDetailsUiState.animeDetails,
            favouriteList = animeDetailsUiState.favouritesList,
            addFavourite = animeDetailsViewModel::addFavourite,
            removeFavourite = animeDetailsViewModel::removeFavourite,
            saveCurrentAnime = animeDetailsViewModel::saveCurrentEpisodeAndPlayBack,
            continueWatchingRoom = animeDetailsUiState.continueWatchingList,
            navigateToWatchScreenWithArgs = {
                navHostController.navigate(MainRoute.Watch(it))
            }
        )
    }
}
