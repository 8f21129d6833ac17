/*
 * Registers the edit-profile destination and connects the shared ProfileViewModel to
 * EditProfileScreen. The screen reads the view model's state flow and sends name and avatar edits
 * back through view model methods. A successful save shows a toast and pops back to the previous
 * destination. Forward and back navigation both use a 500 ms horizontal slide.
 */
package com.symerix.profile.navigation

import android.widget.Toast
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.symerix.profile.EditProfileScreen
import com.symerix.profile.ProfileViewModel
import com.symerix.ui.R
import com.symerix.util.navigation.MainRoute

fun NavGraphBuilder.editProfileNavigation(
    innerPadding: PaddingValues,
    navHostController: NavHostController,
    viewModel: ProfileViewModel
) {
    // Slides the incoming screen toward the left. The same lambda is passed as popEnterTransition,
    // so the screen enters the same way on forward and back navigation.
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
    composable<MainRoute.EditProfile>(
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        popEnterTransition = enterTransition,
        popExitTransition = exitTransition
    ) {
        // Collecting the flow as Compose state makes this block recompose whenever the view model
        // emits a new UI state.
        val state by viewModel.uiState.collectAsState()
        // The context is captured here because the success callback runs outside composition and
        // cannot read LocalContext itself.
        val context = LocalContext.current
        // The save lambda reads state through the delegate only when it is invoked, so it sends
        // the name current at that moment, trimmed: "  abc " becomes "abc".
        EditProfileScreen(
            innerPadding = innerPadding,
            navHostController = navHostController,
            getAvatars = viewModel::getAvatars,
            avatarList = state.avatarList,
            updateUserData = {
                viewModel.updateUserData(
                    updatedName = state.name.trim(),
                    avatar = state.avatar,
                    onSuccess = {
                        Toast.makeText(context, R.string.profile_updated, Toast.LENGTH_LONG).show()
                        navHostController.popBackStack()
                    }
                )
            },
            onNameChange = viewModel::setName,
            setAvatar = viewModel::setAvatar,
            setProfileVisited = viewModel::setEditProfileVisited,
            uiState = state
        )

    }
}
