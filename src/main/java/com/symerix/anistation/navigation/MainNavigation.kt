/*
 * Builds the app's top-level navigation graph, which opens on the splash route. One remembered
 * controller is handed to each feature module's graph builder and to the inner screen's callbacks,
 * so all screens share one back stack.
 */
package com.symerix.anistation.navigation

import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.symerix.auth.navigation.forgotPasswordNavigation
import com.symerix.auth.navigation.loginNavigation
import com.symerix.auth.navigation.signUpNavigation
import com.symerix.auth.navigation.welcomeNavigation
import com.symerix.splash.navigation.splashNavigation
import com.symerix.util.navigation.MainRoute

@Composable
fun MainNavigation() {

    // Remembered so the same controller and back stack survive recomposition.
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = MainRoute.Splash
    ) {

        // Each builder adds its module's destinations to this graph and gets the controller so
        // those screens can navigate onward.
        splashNavigation(navController)
        loginNavigation(navController)
        signUpNavigation(navController)
        forgotPasswordNavigation(navController)
        welcomeNavigation(navController)

        // The same 400 ms linear fade is used whether this screen is entered or left by push or by
        // pop.
        composable<MainRoute.InnerScreen>(
            enterTransition = {
                fadeIn(animationSpec = tween(400, easing = LinearEasing), initialAlpha = 0f)
            },
            exitTransition = {
                fadeOut(animationSpec = tween(400, easing = LinearEasing), targetAlpha = 0f)
            },
            popEnterTransition = {
                fadeIn(animationSpec = tween(400, easing = LinearEasing), initialAlpha = 0f)
            },
            popExitTransition = {
                fadeOut(animationSpec = tween(400, easing = LinearEasing), targetAlpha = 0f)
            }
        ) {
            // The holder gets lambdas rather than the controller; navigate pushes the given route,
            // popBackStack removes the top entry.
            InnerScreenHolder(
                welcomeScreen = { navController.navigate(MainRoute.WelcomeScreen) },
                login = { navController.navigate(MainRoute.Login) },
                popBackStack = { navController.popBackStack() }
            )
        }
    }
}
