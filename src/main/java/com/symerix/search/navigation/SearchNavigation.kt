/*
 * Registers the Search destination in a navigation graph with 400 ms linear fades. The destination
 * gets SearchViewModel through Hilt and turns its uiState flow into Compose state. It passes that
 * state and callbacks to SearchScreen, which forward search input to the view model and navigate
 * to a Details route carrying the chosen id.
 */
package com.symerix.search.navigation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.symerix.search.SearchScreen
import com.symerix.search.SearchViewModel
import com.symerix.util.navigation.MainRoute
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun NavGraphBuilder.searchNavigation(
    innerPadding: PaddingValues,
    navHostController: NavHostController
) {
    // Kept as lambdas so the same fade spec is built fresh for every transition: enter and
    // pop-enter fade in, exit and pop-exit fade out.
    val enterTransition = {
        fadeIn(
            animationSpec = tween(
                durationMillis = 400,
                easing = LinearEasing
            )
        )
    }

    val exitTransition = {
        fadeOut(
            animationSpec = tween(
                durationMillis = 400,
                easing = LinearEasing
            )
        )
    }

    composable<MainRoute.Search>(
        enterTransition = { enterTransition() },
        exitTransition = { exitTransition() },
        popEnterTransition = { enterTransition() },
        popExitTransition = { exitTransition() }) {
        val viewModel = hiltViewModel<SearchViewModel>()
        // Every new state emitted by the view model recomposes this destination.
        val uiState by viewModel.uiState.collectAsState()

        val scope = rememberCoroutineScope()
        var visible by remember {
            mutableStateOf(false)
        }


        LaunchedEffect(Unit) {
            delay(2000)
            visible = true
        }


        // Starts at 0 and is only ever set to 1 below, so once the list is revealed it stays
        // revealed while this entry is remembered.
        var animation by remember {
            mutableFloatStateOf(0f)
        }

        // Reveal the top airing list shortly after it has been loaded
        LaunchedEffect(uiState.topAiringList) {
            // The effect restarts whenever the list changes, and an empty list leaves the value
            // unchanged.
            if (uiState.topAiringList.isNotEmpty()) {
                delay(800L)
                animation = 1f
            }
        }

        SearchScreen(
            innerPadding = innerPadding,
            navHostController = navHostController,
            searchAnime = {
                if (uiState.searchValue.isNotEmpty()) {
                    // The emptiness check runs before trimming, so a value of "  " still passes it
                    // and searches with an empty query.
                    scope.launch {
                        viewModel.searchAnime(uiState.searchValue.trim())
                        delay(1000L)
                    }
                }
            },
            onChange = viewModel::setSearchValue,
            onChangeCustomCall = {
                viewModel.searchAnime(uiState.searchValue.trim())
            },
            animation = animation,
            searchResultData = uiState.animeSearchList,
            navigateToAnimeDetailsWithArgs = {
                navHostController.navigate(MainRoute.Details(id = it))
            },
            uiState = uiState
        )
    }
}
