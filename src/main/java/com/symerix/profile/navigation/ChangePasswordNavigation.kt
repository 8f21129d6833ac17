/*
 * Adds the change-password destination to a navigation graph and connects its screen to
 * ProfileViewModel. The screen redraws from the view model's collected UI state, and its input
 * callbacks feed the view model's setters. On submit, the current and new password values from
 * that state go to changePassword, together with a success callback. That callback pops the back
 * stack and then shows a toast.
 */
package com.symerix.profile.navigation

import android.widget.Toast
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.symerix.profile.ChangePasswordScreen
import com.symerix.profile.ProfileViewModel
import com.symerix.ui.R
import com.symerix.util.navigation.MainRoute
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun NavGraphBuilder.changePasswordNavigation(
    innerPadding: PaddingValues,
    navHostController: NavHostController,
    viewModel: ProfileViewModel,
) {
    // Entering and pop-entering slide toward the left, while exiting and pop-exiting slide toward
    // the right, each over 500 ms.
    composable<MainRoute.ChangePassword>(
        enterTransition = {
            slideIntoContainer(
                animationSpec = tween(
                    500
                ),
                towards = AnimatedContentTransitionScope.SlideDirection.Left
            )
        },
        popEnterTransition = {
            slideIntoContainer(
                animationSpec = tween(
                    500
                ),
                towards = AnimatedContentTransitionScope.SlideDirection.Left
            )
        },
        exitTransition = {
            slideOutOfContainer(
                animationSpec = tween(
                    500
                ),
                towards = AnimatedContentTransitionScope.SlideDirection.Right
            )
        },
        popExitTransition = {
            slideOutOfContainer(
                animationSpec = tween(
                    500
                ),
                towards = AnimatedContentTransitionScope.SlideDirection.Right
            )
        }
    ) {
        // collectAsState recomposes the screen on each new uiState value, so onClick reads the
        // password fields captured at the latest recomposition.
        val uiState by viewModel.uiState.collectAsState()
        val context = LocalContext.current
        // This scope is tied to the destination's composition, so its coroutines are cancelled
        // once the destination leaves composition.
        val scope = rememberCoroutineScope()

        ChangePasswordScreen(
            innerPadding,
            navHostController,
            onCurrentPasswordChange = { password ->
                viewModel.setCurrentPassword(password)
                scope.launch {
                    // Each edit launches its own delayed job, and earlier jobs are not cancelled,
                    // so the error is cleared one second after every keystroke.
                    delay(1000)
                    viewModel.clearError()
                }
            },
            onNewPasswordChange = viewModel::setNewPassword,
            uiState = uiState,
            onClick = {
                viewModel.changePassword(
                    uiState.currentPasswordState,
                    uiState.newPasswordState,
                    context = context,
                ) {
                    // The toast is built with the context captured at composition time, after the
                    // pop has been requested.
                    navHostController.popBackStack()
                    scope.launch {
                        Toast.makeText(
                            context,
                            context.getString(R.string.password_updated_successfully),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        )

    }
}
