package com.symerix.anistation.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.symerix.util.constants.Utils
import com.symerix.util.navigation.MainRoute

/**
 * The internal dashboard host, with its own nested NavController.
 */
@Composable
fun InnerScreenHolder(
    welcomeScreen: () -> Unit,
    login: () -> Unit,
    popBackStack : () -> Unit
) {
    // This controller belongs to the dashboard only; leaving it goes through popBackStack, login
    // or welcomeScreen instead.
    val navController = rememberNavController()

    // --- CURRENT ROUTE OBSERVATION ---
    // We use this to decide if the BottomBar should be visible.
    // The bar is shown only on the top-level routes below.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Null until the nested graph has a back stack entry, so on the first frame no route matches
    // and the bar stays hidden.
    val currentRoute = navBackStackEntry?.getCurrentRoute()

    val showBottomBar = currentRoute == MainRoute.Home ||
            currentRoute == MainRoute.Favourites ||
            currentRoute == MainRoute.Profile ||
            currentRoute == MainRoute.Schedule

    // --- DOWNLOAD PROGRESS STATE ---
    // Tracks whether a download is in progress.
    // If true, the BottomNavigationBar will be hidden.
    var isDownloading by remember { mutableStateOf(false) }

    // The bar is drawn inside the content lambda after InnerNavigation, so it overlays the
    // navigation content rather than taking the Scaffold bottomBar slot.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = Utils.customBlack
    ) { padding ->
        // --- NAVIGATION TREE INJECTION ---
        InnerNavigation(
            padding, // Scaffold inset padding for content
            navHostController = navController,
            isDownloading = { downloading ->
                isDownloading = downloading // Update state to hide the BottomBar
            },
            welcomeScreen = welcomeScreen,
            login = login,
            popBackStack = popBackStack
        )

        // The bar shows only while both hold: a top-level route is current and no download is
        // running. A download hides it even on Home.
        AnimatedVisibility(
            visible = showBottomBar && !isDownloading,
            enter = fadeIn(animationSpec = tween(500)),
            exit = fadeOut(animationSpec = tween(500))
        ) {
            // --- BOTTOM BAR ---
            AniStationBottomBar(navController)
        }
    }
}
