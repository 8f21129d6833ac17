/*
 * Registers the forgot-password destination with a 400 ms linear fade for entering, leaving and
 * back navigation. It gets an AuthViewModel from Hilt and collects its uiState. It passes that
 * state and two callbacks to ForgotPasswordScreen. One callback stores email edits and the other
 * submits the reset request, and both write to the view model's shared message.
 */
package com.symerix.auth.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.symerix.auth.AuthViewModel
import com.symerix.auth.ForgotPasswordScreen
import com.symerix.ui.R
import com.symerix.util.navigation.MainRoute
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun NavGraphBuilder.forgotPasswordNavigation(
    navController: NavHostController
) {

    // Push and pop transitions use these same two builders, so changing the duration here changes
    // all four animations.
    fun enterTransition(): EnterTransition {
        return fadeIn(
            animationSpec = tween(
                400, easing = LinearEasing
            )
        )
    }

    fun exitTransition(): ExitTransition {
        return fadeOut(
            animationSpec = tween(
                400, easing = LinearEasing
            )
        )
    }

    composable<MainRoute.ForgotPassword>(
        enterTransition = { enterTransition() },
        exitTransition = { exitTransition() },
        popEnterTransition = { enterTransition() },
        popExitTransition = { exitTransition() }
    ) {
        val viewModel: AuthViewModel = hiltViewModel()
        val uiState by viewModel.uiState.collectAsState()
        val context = LocalContext.current
        // Tied to this destination's composition, so any clear-message jobs still waiting are
        // cancelled when it leaves the screen.
        val coroutineScope = rememberCoroutineScope()

        ForgotPasswordScreen(
            navController = navController,
            uiState = uiState,
            onEmailChange = {
                viewModel.setEmail(it)
                // Clear the shown message a second after the email changes
                coroutineScope.launch {
                    // Each keystroke launches its own job and none cancel earlier ones, so typing
                    // three characters schedules three clears, each one second after its own
                    // keystroke.
                    delay(1000L)
                    viewModel.setErrorOrSuccess("")
                }
            },
            onClick = {
                if(uiState.email.isNotEmpty()) {
                    // The trailing lambda sets the reset-link message, and forgotPassword decides
                    // when it runs.
                    viewModel.forgotPassword(uiState.email.trim()) {
                        viewModel.setErrorOrSuccess(context.getString(
                            R.string.password_reset_link
                        ))
                    }
                } else {
                    viewModel.setErrorOrSuccess(
                        context.getString(R.string.enter_your_email)
                    )
                }
            }
        )
    }
}
