/*
 * Draws the favourites screen from a UiState, first by connection status and then by whether the
 * favourites list has entries. With a list, a column shows an app bar above either the portrait or
 * the landscape card grid. Both grids share one staggered-grid state, and its scroll position
 * decides whether the bar is shown. An empty list gets a centred image and message instead. The
 * preview builds a mock state with four entries to render the list branch.
 */
package com.symerix.favourites

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.symerix.favourites.components.FavouritesCards
import com.symerix.favourites.components.FavouritesCardsLandscape
import com.symerix.room.entities.Favourites
import com.symerix.ui.R
import com.symerix.ui.components.AniStationAppBar2
import com.symerix.ui.components.ConnectionLosingComp
import com.symerix.ui.components.LoadingComp
import com.symerix.ui.components.NoConnectionComp
import com.symerix.ui.theme.roboto
import com.symerix.util.connectivity.ConnectivityObserver
import com.symerix.util.constants.isLandscape

/**
 * Keeps no state of its own except the grid scroll state, so what it shows depends only on uiState
 * and orientation; navigation is left to the caller's callback and navHostController.
 */
@Composable
fun FavouritesScreen(
    innerPadding: PaddingValues,
    navigateToAnimeDetailsWithArgs: (String) -> Unit,
    navHostController: NavHostController,
    uiState: UiState
) {
    // In landscape the column takes 98% of the available width and is pushed 100dp from the start,
    // so on a 1000dp-wide screen it is 980dp wide before padding; in portrait it fills the width
    // with no extra offset.
    val maxWidthComponent = if (isLandscape()) 0.98f else 1f
    val startPadding = if (isLandscape()) 100.dp else 0.dp

    // The same state is passed to whichever card layout is drawn, so its canScrollBackward
    // reflects that grid's real scroll position.
    val listState = rememberLazyStaggeredGridState()
    // In landscape the app bar is hidden once the list has been scrolled away from the top
    val isVisible = listState.run { !(isLandscape() && canScrollBackward) }

    // AVAILABLE and LOSING both show content, LOST shows the offline view, and every other status
    // falls through to the loading view.
    when (uiState.connectionStatus) {
        ConnectivityObserver.Status.AVAILABLE, ConnectivityObserver.Status.LOSING -> {
            // The app bar sits only in this branch, so an empty favourites list shows the
            // placeholder without a title bar.
            if (uiState.favouritesList.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(maxWidthComponent)
                        .padding(innerPadding)
                        .padding(start = startPadding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // Animates the bar in and out when isVisible changes, instead of removing it
                    // at once.
                    AnimatedVisibility(
                        visible = isVisible,
                    ) {
                        AniStationAppBar2(
                            title = stringResource(id = R.string.favourites),
                            showBackButton = false,
                            navHostController = navHostController,
                        )
                    }

                    // Orientation is checked again here, separately from the width and padding
                    // values above, to pick between the portrait and landscape card layouts.
                    if (!isLandscape())
                        FavouritesCards(
                            scrollState = listState,
                            favouritesList = uiState.favouritesList,
                            navigateToAnimeDetailsWithArgs = navigateToAnimeDetailsWithArgs
                        )
                    else
                        FavouritesCardsLandscape(
                            scrollState = listState,
                            favouritesList = uiState.favouritesList,
                            navigateToAnimeDetailsWithArgs = navigateToAnimeDetailsWithArgs
                        )
                }

                // Emitted after the column, so the losing-connection indicator is added alongside
                // the list while it stays visible, not in place of it.
                if (uiState.connectionStatus == ConnectivityObserver.Status.LOSING)
                    ConnectionLosingComp()
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The image's content description reuses the same string as the text below it.
                    Image(
                        modifier = Modifier.size(250.dp),
                        painter = painterResource(id = R.drawable.no_favourites),
                        contentDescription = stringResource(id = R.string.no_favourites)
                    )

                    Text(
                        text = stringResource(id = R.string.no_favourites),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto
                        )
                    )
                }
            }
        }

        // Only the LOST status replaces the whole screen with the offline view, whatever the
        // favourites list holds.
        ConnectivityObserver.Status.LOST -> NoConnectionComp()
        else -> LoadingComp()
    }
}

@Preview
@Composable
fun FavouritesScreenPreview() {
    // Four entries with distinct ids give the preview enough cards to lay out the grid.
    val mockList = listOf(
        Favourites(
            title = "Naruto",
            image = "https://gogocdn.net/images/anime/N/naruto.jpg",
            releaseDate = "2002",
            subOrDub = "Sub",
            id = "1"
        ),
        Favourites(
            title = "Zom 100",
            image = "",
            releaseDate = "2023",
            subOrDub = "Sub",
            id = "2"
        ),
        Favourites(
            title = "One Piece",
            image = "",
            releaseDate = "2002",
            subOrDub = "Sub",
            id = "3"
        ),
        Favourites(
            title = "Spy X Family",
            image = "",
            releaseDate = "2023",
            subOrDub = "Sub",
            id = "4"
        )
    )

    // AVAILABLE status plus a non-empty list sends the preview into the list branch.
    val mockUiState = UiState(
        favouritesList = mockList,
        connectionStatus = ConnectivityObserver.Status.AVAILABLE
    )
    // Empty padding and a no-op navigation lambda, so tapping a card in the preview does nothing.
    FavouritesScreen(PaddingValues(), {}, rememberNavController(), mockUiState)
}
