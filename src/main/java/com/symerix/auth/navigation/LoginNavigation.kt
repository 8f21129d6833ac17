/*
 * Registers the login destination in a navigation graph and fades it in and out over 400 ms on
 * every transition. Each time the destination is composed, it gets an AuthViewModel, collects its
 * UI state and passes that state to LoginScreen along with navigation and input callbacks. The
 * login callback checks both fields before calling loginUser. loginUser's completion lambda then
 * leaves the login entry and resets the stored settings, watch data and favourites.
 */
package com.symerix.auth.navigation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.symerix.auth.AuthViewModel
import com.symerix.auth.LoginScreen
import com.symerix.room.entities.Settings
import com.symerix.ui.R
import com.symerix.util.navigation.MainRoute

fun NavGraphBuilder.loginNavigation(
    navController: NavHostController
) {
    composable<MainRoute.Login>(
        enterTransition = {
            fadeIn(tween(400, 0, easing = LinearEasing))
        },
        exitTransition = {
            fadeOut(tween(400, 0, easing = LinearEasing))
        },
        popEnterTransition = {
            fadeIn(tween(400, 0, easing = LinearEasing))
        },
        popExitTransition = {
            fadeOut(tween(400, 0, easing = LinearEasing))
        }
    ) {
        // hiltViewModel scopes the view model to this back stack entry, so the email and password
        // typed here survive recomposition while the entry lives.
        val viewModel: AuthViewModel = hiltViewModel()
        // The callbacks read state.value when they run, so they see the values current at click
        // time rather than those from composition.
        val state = viewModel.uiState.collectAsState()
        val context = LocalContext.current

        LoginScreen(
            uiState = state.value,
            navigateToSignUp = {
                navController.navigate(MainRoute.SignUp)
            },
            onEmailChange = viewModel::setEmail,
            onPasswordChange = viewModel::setPassword,
            navHostController = navController,
            navigateToForgotPassword = {
                navController.navigate(MainRoute.ForgotPassword)
            },
            onLoginClick = {

                if (state.value.email.isNotEmpty() &&
                    state.value.password.isNotEmpty()
                ) {
                    // The trailing lambda runs only when loginUser invokes it, and
                    // setErrorOrSuccess below is called once loginUser returns, whether or not the
                    // lambda has run yet.
                    viewModel.loginUser(
                        email = state.value.email,
                        password = state.value.password
                    ) {
                        // Popping the login entry before navigating means back from InnerScreen
                        // does not reopen this login screen.
                        navController.popBackStack()
                        navController.navigate(MainRoute.InnerScreen)
                        viewModel.updateSettings(Settings(1, false))
                        viewModel.deleteAllWatchData()
                        viewModel.deleteAllFavouritesData()
                    }
                    viewModel.setErrorOrSuccess("")
                } else {
                    // If either field is empty, for example an email with an empty password, no
                    // login is attempted and the message is shown instead.
                    viewModel.setErrorOrSuccess(context.getString(R.string.fill_all_fields))
                }
            }
        )
    }
}
