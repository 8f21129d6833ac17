/*
 * Registers the splash destination in the navigation graph. The view model's settings state is fed
 * into the splash screen, and the screen gets callbacks for navigation and for creating settings.
 */
package com.symerix.splash.navigation

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.symerix.room.entities.Settings
import com.symerix.splash.SplashScreen
import com.symerix.splash.SplashViewModel
import com.symerix.util.navigation.MainRoute
import androidx.compose.runtime.collectAsState

fun NavGraphBuilder.splashNavigation(navController: NavHostController) {
    composable<MainRoute.Splash> {
        val splashViewModel: SplashViewModel = hiltViewModel()
        // Recomposes on every settings change and is null until the first emission arrives.
        val savedSettingsList = splashViewModel.settings.collectAsState().value
        // The main-screen callback pops the current entry before navigating, so it does not stay
        // on the back stack; the welcome-screen callback leaves it in place. createSettings stores
        // a record with key 1 flagged as new to the app.
        SplashScreen(
            navHostController = navController,
            navigateToMainScreen = {
                navController.popBackStack()
                navController.navigate(MainRoute.InnerScreen)
            },
            navigateToWelcomeScreen = {
                navController.navigate(MainRoute.WelcomeScreen)
            },
            list = savedSettingsList,
            createSettings = { splashViewModel.createSettings(Settings(pKey = 1, isNewToApp = true)) }
        )
    }

}
