/*
 * Registers the schedule destination in a navigation graph, using a 400 ms linear fade for every
 * enter, exit and pop transition, and connects the screen to the view model. The composable
 * collects the view model's UI state and keeps a saved float that a LaunchedEffect, keyed on the
 * loading flag, drops to 0 and then returns to 1. The screen reads that float as its animation
 * value, and its callbacks call back into the view model.
 */
package com.symerix.schedule.navigation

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
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.symerix.schedule.ScheduleScreen
import com.symerix.schedule.ScheduleViewModel
import com.symerix.util.navigation.MainRoute
import kotlinx.coroutines.delay

fun NavGraphBuilder.scheduleNavigation(
    innerPadding: PaddingValues,
    navHostController: NavHostController,
    viewModel: ScheduleViewModel
) {
    composable<MainRoute.Schedule>(
        enterTransition = {
            fadeIn(
                tween(durationMillis = 400, easing = LinearEasing)
            )
        },
        exitTransition = {
            fadeOut(
                tween(durationMillis = 400, easing = LinearEasing)
            )
        },
        popEnterTransition = {
            fadeIn(
                tween(durationMillis = 400, easing = LinearEasing)
            )
        },
        popExitTransition = {
            fadeOut(
                tween(durationMillis = 400, easing = LinearEasing)
            )
        }
    ) {
        val uiState by viewModel.uiState.collectAsState()
        // rememberSaveable keeps the value through recomposition and recreation. It starts at 1,
        // which is its resting value.
        val refreshIcon = rememberSaveable { mutableFloatStateOf(1f) }
        // Plays the refresh animation once on first launch and again while loading
        LaunchedEffect(uiState.isLoading) {
            // This branch runs only while the launch flag is unset and nothing is loading. On
            // first entry the value goes to 0, returns to 1 after 400 ms, and then the flag is
            // set.
            if (!uiState.launchedBefore && !uiState.isLoading) {
                refreshIcon.floatValue = 0f
                delay(400)
                refreshIcon.floatValue = 1f
                // If isLoading changes during the 400 ms delay, the effect is cancelled before
                // this line runs, so the flag stays unset.
                viewModel.setLaunchedBefore(true)
            } else if (uiState.isLoading) {
                // Because a change in isLoading restarts the effect, this 1200 ms hold lasts only
                // as long as loading does.
                refreshIcon.floatValue = 0f
                delay(1200)
                refreshIcon.floatValue = 1f
            } else {
                // Not loading, as when loading ended within the 1200 ms above and cancelled them:
                // the icon rests at 1.
                refreshIcon.floatValue = 1f
            }
        }
        // Refreshing calls getSchedules, then getFilteredScheduleList, then clearError, in that
        // order.
        ScheduleScreen(
            innerPadding = innerPadding,
            animation = refreshIcon.floatValue,
            navHostController = navHostController,
            onChange = viewModel::setSearchValue,
            onChangeCustomCall = viewModel::getFilteredScheduleList,
            refreshUi = {
                viewModel.getSchedules()
                viewModel.getFilteredScheduleList()
                viewModel.clearError()
            },
            uiState = uiState
        )
    }
}
