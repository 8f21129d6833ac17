/*
 * Hosts the app's inner screen graph: one NavHost, opened at MainRoute.Home, into which each
 * feature module adds its destinations through its own builder function. Three view models are
 * created once here and handed to several graphs, so screens given the same one share a single
 * instance. The profile avatar is read from the profile state and passed to the home graph, while
 * the callback parameters carry screen events back to the caller.
 */
package com.symerix.anistation.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.symerix.details.navigation.detailsNavigation
import com.symerix.favourites.navigation.favouritesNavigation
import com.symerix.home.HomeViewModel
import com.symerix.home.navigation.homeNavigation
import com.symerix.home.navigation.removeWatchingNavigation
import com.symerix.profile.ProfileViewModel
import com.symerix.profile.navigation.aboutNavigation
import com.symerix.profile.navigation.changePasswordNavigation
import com.symerix.profile.navigation.editProfileNavigation
import com.symerix.profile.navigation.myProfileNavigation
import com.symerix.profile.navigation.profileNavigation
import com.symerix.schedule.ScheduleViewModel
import com.symerix.schedule.navigation.scheduleNavigation
import com.symerix.search.navigation.searchNavigation
import com.symerix.util.navigation.MainRoute
import com.symerix.watch.navigation.watchNavigation

/**
 * The view model defaults come from hiltViewModel, so unless a caller passes them they are scoped
 * to the ViewModelStoreOwner current where this composable runs, not to each destination.
 */
@Composable
fun InnerNavigation(
    innerPadding: PaddingValues,
    navHostController: NavHostController,
    viewModelHome: HomeViewModel = hiltViewModel(),
    viewModelSchedule: ScheduleViewModel = hiltViewModel(),
    viewModelProfile: ProfileViewModel = hiltViewModel(),

    isDownloading: (Boolean) -> Unit,
    welcomeScreen: () -> Unit,
    login: () -> Unit,
    popBackStack: () -> Unit
) {
    // Collecting the flow as state makes this composable recompose when the profile state changes,
    // so a new avatar reaches the home graph without extra wiring.
    val profileUiState by viewModelProfile.uiState.collectAsState()
    val profileImage = profileUiState.avatar

    NavHost(
        navController = navHostController,
        startDestination = MainRoute.Home
    ) {
        homeNavigation(
            innerPadding,
            profileImage,
            navHostController,
            viewModelHome,
            isDownloading,
            login = login
        )

        scheduleNavigation(
            innerPadding,
            navHostController,
            viewModelSchedule
        )

        favouritesNavigation(
            innerPadding,
            navHostController,
        )

        profileNavigation(
            innerPadding,
            navHostController,
            viewModelProfile,
            welcomeScreen,
            popBackStack
        )

        // Gets the same HomeViewModel instance as the home graph.
        removeWatchingNavigation(
            innerPadding,
            navHostController,
            viewModelHome
        )

        aboutNavigation(
            innerPadding,
            navHostController,
            viewModelProfile
        )

        searchNavigation(
            innerPadding,
            navHostController,
        )

        detailsNavigation(
            innerPadding,
            navHostController,
        )

        // The watch graph alone takes no innerPadding.
        watchNavigation(
            navHostController,
        )

        // This and the next two graphs, like profile and about, share viewModelProfile, the same
        // instance whose state supplies the avatar above.
        myProfileNavigation(
            innerPadding,
            navHostController,
            viewModelProfile
        )

        editProfileNavigation(
            innerPadding,
            navHostController,
            viewModelProfile
        )

        changePasswordNavigation(
            innerPadding,
            navHostController,
            viewModelProfile
        )
    }
}
