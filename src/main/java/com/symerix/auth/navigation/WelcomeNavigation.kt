/*
 * Adds the welcome destination to a navigation graph, fading it in and out linearly over 400 ms on
 * every push and pop. Its body gets an AuthViewModel from Hilt and passes WelcomeScreen callbacks
 * that route to login, sign-up or the inner screen, or save a fixed Settings value.
 */
package com.symerix.auth.navigation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

import com.symerix.auth.AuthViewModel
import com.symerix.auth.WelcomeScreen
import com.symerix.room.entities.Settings
import com.symerix.util.navigation.MainRoute

fun NavGraphBuilder.welcomeNavigation(
    navController: NavHostController
) {
    // All four transitions share the same fade, so going forward and going back look the same.
    composable<MainRoute.WelcomeScreen>(
        enterTransition = {
            fadeIn(tween(400, easing = LinearEasing))
        },
        exitTransition = {
            fadeOut(tween(400, easing = LinearEasing))
        },
        popEnterTransition = {
            fadeIn(tween(400, easing = LinearEasing))
        },
        popExitTransition = {
            fadeOut(tween(400, easing = LinearEasing))
        }
    ){
        // hiltViewModel scopes the model to this back-stack entry.
        val model: AuthViewModel = hiltViewModel()
        // The inner-screen callback pops the welcome entry before navigating, so Back from the
        // inner screen does not return here.
        WelcomeScreen(
            navController,
            navigateToLoginScreen = {
                navController.navigate(MainRoute.Login)
            },
            navigateToSignUpScreen = {
                navController.navigate(MainRoute.SignUp)
            },
            navigateToInnerScreen = {
                navController.popBackStack()
                navController.navigate(MainRoute.InnerScreen)
            },
            updateSettings = {
                model.updateSettings(Settings(1,false))
            }
        )
    }
}
