/*
 * Renders an anime search page: while uiState.isLoading is true it shows only LoadingComp,
 * otherwise a column with an app bar, a text box bound to uiState.searchValue, and content chosen
 * from the state. The caller owns the query and the results. Typing goes out through onChange and
 * onChangeCustomCall, and submitting a non-empty query calls searchAnime and hides the keyboard.
 * With an empty query the top-airing cards show, or a spinner while that list is empty. Result
 * cards appear whenever searchResultData is non-empty, laid out by orientation, and a no-results
 * picture appears only in the case checked further down.
 */
package com.symerix.search

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.symerix.search.components.AnimeInfoCard
import com.symerix.search.components.AnimeInfoCardLandscape
import com.symerix.ui.R
import com.symerix.ui.components.AniStationAppBar2
import com.symerix.ui.components.LoadingComp
import com.symerix.ui.components.TextBox
import com.symerix.ui.components.TopAiringCardSearchScreen
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.constants.isLandscape
import com.symerix.util.model.SearchResult

@Composable
fun SearchScreen(
    innerPadding: PaddingValues,
    navHostController: NavHostController,
    onChangeCustomCall: () -> Unit,
    onChange: (value: String) -> Unit,
    searchAnime: () -> Unit,
    animation: Float,
    searchResultData: List<SearchResult>?,
    navigateToAnimeDetailsWithArgs: (id: String) -> Unit,
    uiState: UiState
) {
    // Null when no keyboard controller is present, which is why hide is called with a safe call
    // below.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // Remembered, so the portrait list position is kept across recompositions.
    val scrollState = rememberScrollState()
    // Also remembered, so canScrollBackward below reads the state the grid scrolls.
    val scrollStateLandscape = rememberLazyGridState()
    // Only used to choose the portrait or grid layout for results; the app bar rule below uses
    // isLandscape() instead.
    val configuration = LocalConfiguration.current
    // Remembered so the flag keeps its value across recompositions, but it is rewritten on each
    // composition of the column from the grid's scroll position.
    val isAppBarVisible = remember { mutableStateOf(true) }
    if (uiState.isLoading.not()) {
        Surface(modifier = Modifier.fillMaxSize(), color = Utils.customBlack) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(top = 10.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // When isLandscape() is true, the bar hides once the grid has moved off its top
                // (canScrollBackward true) and shows again when scrolled back up. When
                // isLandscape() is false, both tests fail and the bar is always shown. Example: in
                // landscape, scrolled two rows down, canScrollBackward is true, so the flag
                // becomes false.
                if (isLandscape() && scrollStateLandscape.canScrollBackward) {
                    isAppBarVisible.value = false
                } else if (isLandscape() && scrollStateLandscape.canScrollForward) {
                    isAppBarVisible.value = true
                } else {
                    isAppBarVisible.value = true
                }


                AniStationAppBar2(
                    title = stringResource(id = R.string.search),
                    navHostController = navHostController,
                    isVisible = isAppBarVisible.value
                )


                // Shows uiState.searchValue, so the text only changes when the caller updates that
                // state after onChange.
                TextBox(modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 25.dp, end = 25.dp, bottom = 10.dp),
                    value = uiState.searchValue,
                    label = stringResource(id = R.string.placeholder_naruto),
                    onChange = onChange,
                    leadingIcon = R.drawable.search,
                    onSearch = {
                        if (uiState.searchValue.isNotEmpty()) {
                            // Empty queries are ignored, so pressing search on a blank box neither
                            // searches nor closes the keyboard.
                            searchAnime.invoke()
                            softwareKeyboardController?.hide()
                        }
                    },
                    onChangeCustomCall = onChangeCustomCall
                )


                // This block does not exclude the results block below. With an empty query and a
                // non-empty searchResultData, the top-airing cards or spinner and the results all
                // render.
                if (uiState.searchValue.isEmpty()) {
                    if (uiState.topAiringList.isNotEmpty()) {
                        TopAiringCardSearchScreen(
                            animation = animation,
                            topAiringList = uiState.topAiringList,
                            navigateToAnimeDetailsWithArgs = navigateToAnimeDetailsWithArgs
                        )
                    } else {

                        // An empty top-airing list is shown as still loading; there is no separate
                        // empty message for it.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {

                            CircularProgressIndicator(
                                modifier = Modifier.size(35.dp),
                                color = Color.White,
                                strokeWidth = 2.dp,
                            )
                        }
                    }
                }





                // A null list and an empty list both skip the cards, but only the empty, non-null
                // case can lead to the no-results view.
                if (searchResultData?.isNotEmpty() == true) {
                    // Any orientation other than portrait, including an undefined one, takes the
                    // grid layout.
                    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        AnimeInfoCard(
                            animeList = searchResultData,
                            scrollState = scrollState,
                            navigateToAnimeDetailsWithArgs = navigateToAnimeDetailsWithArgs
                        )
                    } else {
                        // The grid gets scrollStateLandscape, the same state read for the app bar
                        // rule, so scrolling these results is what hides the bar.
                        AnimeInfoCardLandscape(
                            animeList = searchResultData,
                            scrollState = scrollStateLandscape,
                            navigateToAnimeDetailsWithArgs = navigateToAnimeDetailsWithArgs
                        )
                    }
                } else if (uiState.searchValue.isNotEmpty() && searchResultData?.isEmpty() == true && !uiState.animeListLoading) {
                    // Reached only when the query is non-empty, the list is non-null and empty,
                    // and animeListLoading is false, so a search still in flight shows nothing
                    // here. The fresh scroll state lets the 280 dp image and the text scroll when
                    // the remaining height is too small, as in landscape.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.no_results_found),
                            contentDescription = stringResource(id = R.string.no_results_found),
                            modifier = Modifier
                                .size(280.dp)
                        )

                        Text(
                            text = stringResource(id = R.string.no_results_found),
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
        }
    } else LoadingComp()

}


/**
 * The lambdas here do nothing, so typing and searching in the preview have no effect.
 */
@Preview
@Composable
private fun SearchScreenPreview() {
    // Two sample results are passed so the results branch can be seen; everything else follows the
    // default UiState values.
    SearchScreen(
        innerPadding = PaddingValues(),
        navHostController = rememberNavController(),
        onChangeCustomCall = {},
        onChange = {},
        searchAnime = {},
        animation = 1f,
        navigateToAnimeDetailsWithArgs = {},
        searchResultData = listOf(
            SearchResult(
                id = "naruto",
                image = "",
                releaseDate = "2002",
                subOrDub = "Sub",
                title = "Naruto",
                url = ""
            ),
            SearchResult(
                id = "jujutsu-kaisen",
                image = "",
                releaseDate = "2023",
                subOrDub = "Sub",
                title = "Jujutsu Kaisen Season 2",
                url = ""
            )
        ),
        uiState = UiState()
    )
}
