/*
 * Adds the Profile destination to a navigation graph, showing ProfileScreen with fades on entry
 * and exit. The screen's UI state comes from the passed-in ProfileViewModel, and the signed-in
 * user is read from FirebaseAuth. On entry the user data may be reloaded once. Screen callbacks
 * become route navigations or a logout sequence.
 */
package com.symerix.profile.navigation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.google.firebase.auth.FirebaseAuth
import com.symerix.profile.ProfileScreen
import com.symerix.profile.ProfileViewModel
import com.symerix.util.navigation.MainRoute

fun NavGraphBuilder.profileNavigation(
    innerPadding: PaddingValues,
    navHostController: NavHostController,
    viewModel: ProfileViewModel,
    welcomeScreen: () -> Unit,
    popBackStack: () -> Unit
) {
    // All four transitions are the same 400 ms linear fade to or from alpha 0, so pushing and
    // popping look identical.
    composable<MainRoute.Profile>(
        enterTransition = {
            fadeIn(
                animationSpec = tween(
                    durationMillis = 400,
                    easing = LinearEasing
                ),
                initialAlpha = 0f
            )
        },
        exitTransition = {
            fadeOut(
                animationSpec = tween(
                    durationMillis = 400,
                    easing = LinearEasing
                ),
                targetAlpha = 0f
            )
        },
        popEnterTransition = {
            fadeIn(
                animationSpec = tween(
                    durationMillis = 400,
                    easing = LinearEasing
                ),
                initialAlpha = 0f
            )
        },
        popExitTransition = {
            fadeOut(
                animationSpec = tween(
                    durationMillis = 400,
                    easing = LinearEasing
                ),
                targetAlpha = 0f
            )
        }
    ) {
        // Collecting as state makes the screen recompose whenever the ViewModel emits a new UI
        // state.
        val state by viewModel.uiState.collectAsState()

        // This is read again on each recomposition but not observed, so a sign-in change alone
        // will not redraw the screen.
        val currentUser = FirebaseAuth.getInstance().currentUser

        // Reload the user data when coming back from the edit profile screen
        LaunchedEffect(Unit) {
            // With a Unit key the effect runs once per entry into composition, checking the flag
            // only at that moment and not on later state changes.
            if (state.isEditProfileVisited) {
                viewModel.getUserData()
            }
        }

        // On logout, the back stack is popped and the welcome screen is requested first; the watch
        // and favourites data are deleted afterwards.
        ProfileScreen(
            innerPadding = innerPadding,
            navHostController = navHostController,
            uiState = state,
            user = currentUser,
            onLogOut = {
                popBackStack()
                welcomeScreen()
                viewModel.deleteAllWatchData()
                viewModel.deleteAllFavouritesData()
            },
            navigateToEditScreen = {
                navHostController.navigate(MainRoute.EditProfile)
            },
            navigateToMyProfileScreen = {
                navHostController.navigate(MainRoute.MyProfile)
            },
            navigateToChangePasswordScreen = {
                navHostController.navigate(MainRoute.ChangePassword)
            },
            navigateToAboutScreen = {
                navHostController.navigate(MainRoute.About)
            },
            welcomeScreen = welcomeScreen
        )
    }
}
