/*
 * Registers the read-only my-profile destination and passes the shared ProfileViewModel's UI state
 * and the nav controller to MyProfileScreen. It uses the same 500 ms horizontal slide as the
 * edit-profile destination, for both forward and back navigation.
 */
package com.symerix.profile.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.symerix.profile.MyProfileScreen
import com.symerix.profile.ProfileViewModel
import com.symerix.util.navigation.MainRoute

fun NavGraphBuilder.myProfileNavigation(
    innerPadding: PaddingValues,
    navHostController: NavHostController,
    viewModel: ProfileViewModel
) {
    // Slides incoming screens toward the left. The same lambda also serves as popEnterTransition,
    // so back navigation reuses this animation.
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
    composable<MainRoute.MyProfile>(
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        popEnterTransition = enterTransition,
        popExitTransition = exitTransition
    ) {
        // Reading .value happens during composition, so each new emission from uiState recomposes
        // this block with the fresh snapshot.
        val state = viewModel.uiState.collectAsState().value

        MyProfileScreen(
            innerPadding = innerPadding, navHostController = navHostController,
            uiState = state
        )
    }
}
