/*
 * Registers the sign-up destination in a Compose navigation graph, fading in and out linearly over
 * 400 ms on every transition, and connects the sign-up screen to an AuthViewModel provided by
 * Hilt. Field callbacks write straight to the view model, and its state flow is collected back
 * into uiState. Pressing sign up runs local checks first, and only calls signUpUser once they all
 * pass.
 */
package com.symerix.auth.navigation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.symerix.auth.AuthViewModel
import com.symerix.auth.SignUpScreen
import com.symerix.room.entities.Settings
import com.symerix.ui.R
import com.symerix.util.navigation.MainRoute

/**
 * Must be called inside a NavHost builder; navController is captured by the navigation lambdas
 * below.
 */
fun NavGraphBuilder.signUpNavigation(navController: NavHostController) {

    composable<MainRoute.SignUp>(
        enterTransition = {
            fadeIn(
                animationSpec = tween(
                    durationMillis = 400, easing = LinearEasing
                )
            )
        },
        exitTransition = {
            fadeOut(
                animationSpec = tween(
                    durationMillis = 400, easing = LinearEasing
                )
            )
        },
        popEnterTransition = {
            fadeIn(
                animationSpec = tween(
                    durationMillis = 400, easing = LinearEasing
                )
            )
        },
        popExitTransition = {
            fadeOut(
                animationSpec = tween(
                    durationMillis = 400, easing = LinearEasing
                )
            )
        }
    ) {

        // hiltViewModel scopes the view model to this back stack entry, so state survives
        // recomposition while SignUp stays on the stack.
        val viewModel = hiltViewModel<AuthViewModel>()
        val uiState by viewModel.uiState.collectAsState()
        val context = LocalContext.current

        SignUpScreen(
            uiState = uiState,
            onNameChange = viewModel::setName,
            onEmailChange = viewModel::setEmail,
            onPasswordChange = viewModel::setPassword,
            onRePasswordChange = viewModel::setRePassword,
            navigateToLoginScreen = {
                navController.navigate(MainRoute.Login)
            },
            navHostController = navController,
            onSignUpClick = {
                if (uiState.name.isNotEmpty() && uiState.email.isNotEmpty() && uiState.password.isNotEmpty()) {
                    // rePassword is never checked for emptiness on its own, because matching a
                    // non-empty password already rules that out; for example, "abc" against ""
                    // shows the mismatch message.
                    if (uiState.password == uiState.rePassword) {
                        // The lambda is handed to signUpUser, which decides when it runs; it is
                        // not run here.
                        viewModel.signUpUser(
                            uiState.name, uiState.email, uiState.password, {
                                // Popping SignUp before navigating keeps Back from returning to
                                // the sign-up form.
                                navController.popBackStack()
                                navController.navigate(MainRoute.InnerScreen)
                                //creating settings for the user.
                                viewModel.updateSettings(
                                    Settings(1,false)
                                )
                                //deleting all previous watchData and MyList Data if exists
                                viewModel.deleteAllWatchData()
                                viewModel.deleteAllFavouritesData()
                            }, context
                        )
                        // This clears the message as soon as the request is issued, not when it
                        // finishes.
                        viewModel.setErrorOrSuccess("")
                    } else {
                        viewModel.setErrorOrSuccess(context.getString(R.string.passwords_do_not_match))
                    }
                } else {
                    // Messages come from string resources through the composable's context.
                    viewModel.setErrorOrSuccess(context.getString(R.string.fill_all_fields))
                }
            })
    }

}
