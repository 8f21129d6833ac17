/*
 * Renders the schedule screen from a UiState, showing a server error, loading, no-connection,
 * empty-search or card-grid view depending on connection status, error text and the two schedule
 * lists. Data flows one way: the caller supplies uiState and callbacks, and the screen calls
 * refreshUi when filteredList is a non-null empty list or on pull-to-refresh. The onChange and
 * onChangeCustomCall callbacks go to the appbar. Local state is a remembered staggered-grid scroll
 * state and an isRefreshing flag, which a LaunchedEffect clears after a 2500 ms wait once
 * scheduleList holds data. A preview at the end renders the screen with sample data.
 */
package com.symerix.schedule

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.symerix.schedule.components.AniStationScheduleAppbar
import com.symerix.schedule.components.ScheduleCards
import com.symerix.schedule.components.ScheduleCardsLandscape
import com.symerix.ui.R
import com.symerix.ui.components.ConnectionLosingComp
import com.symerix.ui.components.LoadingComp
import com.symerix.ui.components.NoConnectionComp
import com.symerix.ui.components.ServerErrorComp
import com.symerix.ui.components.pulltoresfresh.PullToRefresh
import com.symerix.ui.components.pulltoresfresh.rememberPullToRefreshState
import com.symerix.ui.theme.roboto
import com.symerix.util.connectivity.ConnectivityObserver
import com.symerix.util.constants.Utils
import com.symerix.util.constants.isLandscape
import com.symerix.util.model.Schedule
import kotlinx.coroutines.delay

/**
 * Apart from the scroll and refresh flags it holds no state of its own, so every branch below
 * reads uiState directly and a new uiState from the caller re-runs the whole choice of view.
 */
@Composable
fun ScheduleScreen(
    innerPadding: PaddingValues,
    animation: Float,
    navHostController: NavHostController,
    onChange: (String) -> Unit,
    onChangeCustomCall: () -> Unit,
    refreshUi: () -> Unit,
    uiState: UiState
) {
    // Remembered, so the scroll position survives recomposition; the appbar and both card
    // layouts share this one instance.
    val scrollState = rememberLazyStaggeredGridState()
    // In landscape the column takes 98% of the width and gets 120 dp of left padding; in portrait
    // it takes full width with 10 dp. Right padding is 10 dp in both cases.
    val dynamicWidth = if (isLandscape()) 0.98f else 1f
    val dynamicColumnPadding = if (isLandscape()) 120.dp else 10.dp
    // pull to refresh state
    var isRefreshing by remember { mutableStateOf(false) }
    // The state is keyed on isRefreshing, so it follows the flag set in onRefresh and cleared by
    // the effect below.
    val pullRefreshState = rememberPullToRefreshState(isRefreshing)

    // Keyed on isRefreshing, so each pull starts a fresh 2500 ms wait and setting it back to false
    // cancels nothing further; keyed on scheduleList too, so a new list restarts the wait.
    LaunchedEffect(isRefreshing, uiState.scheduleList){
        // When isRefreshing is false the effect does nothing, so a change to scheduleList alone
        // never starts a wait.
        if(isRefreshing){
            delay(2500)
            // The spinner only clears once scheduleList holds data; if the refresh returns null or
            // empty, isRefreshing stays true until a later list holds data.
            if(uiState.scheduleList != null && uiState.scheduleList.isNotEmpty()){
                isRefreshing = false
            }
        }
    }
    // The Utils.customBlack background fills the whole screen behind whichever branch is shown.
    Surface(modifier = Modifier.fillMaxSize(), color = Utils.customBlack) {
        Column(modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(dynamicWidth)
            .padding(innerPadding)
            .padding(dynamicColumnPadding, 0.dp, 10.dp, 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {
            // AVAILABLE and LOSING share the content path. LOST shows the no-connection view, and
            // any other status shows the loading indicator.
            when(uiState.connectionStatus){
                ConnectivityObserver.Status.AVAILABLE,ConnectivityObserver.Status.LOSING -> {
                    // connection is available
                    // now check if schedule is Available or not
                    if(uiState.filteredList != null && uiState.filteredList.isEmpty()){
                        // This runs during composition, so it is called again on every
                        // recomposition while filteredList stays a non-null empty list. A null
                        // filteredList does not trigger it.
                        refreshUi()
                    }
                    // check if response is 500
                    if(uiState.error == stringResource(id = R.string.http_500) ||
                        uiState.error.contains(stringResource(id = R.string.unable_to_resolve_host))){
                        // The error must equal the http_500 string exactly or contain the
                        // unable_to_resolve_host string. Because this is checked before the list,
                        // a matching error hides even a loaded schedule.
                        ServerErrorComp()
                    } else if(uiState.scheduleList != null && uiState.scheduleList.isNotEmpty()){
                        // connection is available
                        // schedule is available
                        PullToRefresh(state = pullRefreshState, onRefresh = {
                            isRefreshing = true
                            refreshUi()
                        }) {
                            // The appbar sits at the top of this column, so it stays visible
                            // whether cards, the not-found image or nothing is shown below it.
                            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally) {
                                // It gets the same scrollState as the cards, together with the
                                // current searchValue.
                                AniStationScheduleAppbar(navHostController,onChange, onChangeCustomCall, scrollState, uiState.searchValue)

                                // Cards need a non-null, non-empty filteredList. A non-empty
                                // scheduleList is required to reach this point, but it is not
                                // enough on its own.
                                if(!uiState.filteredList.isNullOrEmpty()){
                                    if(!isLandscape()){
                                        // Both layouts receive the same filteredList and
                                        // scrollState; isLandscape alone picks between them.
                                        ScheduleCards(
                                            animation = animation,
                                            scheduleList = uiState.filteredList?:emptyList(),
                                            scrollState = scrollState
                                        )
                                    } else {
                                        ScheduleCardsLandscape(
                                            animation = animation,
                                            scheduleList = uiState.filteredList?:emptyList(),
                                            scrollState = scrollState
                                        )
                                    }


                                } else if(uiState.filteredList == null && uiState.searchValue.isNotEmpty()){
                                    // show not found image
                                    Column(modifier = Modifier.fillMaxSize(),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.CenterHorizontally){
                                        // This view is reached only when filteredList is null and
                                        // searchValue is not empty. A non-null empty filteredList
                                        // shows just the appbar, while refreshUi is called above.
                                        Image(painter = painterResource(id = R.drawable.no_results_found), contentDescription = stringResource(
                                            id = R.string.schedule_not_found), modifier = Modifier.size(300.dp))
                                        Text(text = stringResource(id = R.string.schedule_not_found), style = TextStyle(color = Color.White,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Bold,
                                            fontFamily = roboto,
                                            textAlign = TextAlign.Center))
                                    }
                                }
                                // The warning is drawn below the content in the same column, so
                                // the grid stays visible while the connection is LOSING.
                                if(uiState.connectionStatus == ConnectivityObserver.Status.LOSING) ConnectionLosingComp()
                            }
                        }
                    }
                    else LoadingComp()
                }
                // A lost connection replaces everything, including the appbar and the
                // pull-to-refresh wrapper.
                ConnectivityObserver.Status.LOST -> { NoConnectionComp()}
                else -> LoadingComp()
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ScheduleScreenPreview(){
    // With AVAILABLE status and non-empty lists, the preview takes the card branch, provided
    // UiState's default error matches neither server-error string. The four filteredList entries,
    // not the single scheduleList entry, become the cards.
    ScheduleScreen(innerPadding = PaddingValues(), animation = 1f, navHostController = rememberNavController(), onChange = {}, onChangeCustomCall = {},
        refreshUi = {},
    uiState = UiState(
        scheduleList = listOf(
            Schedule(rating = "10.0", title = "Jujutsu Kaisen Season 2", animeStudio ="MAPPA", timeStamp = 10000000, imageUrl = "", episode = "EP23")
        ),
        filteredList = listOf(
            Schedule(rating = "10.0", title = "Jujutsu Kaisen Season 2", animeStudio ="MAPPA", timeStamp = 10000000, imageUrl = "", episode = "EP23"),
            Schedule(rating = "8.0", title = "Spy X Family", animeStudio ="WIT Studio CloverWorks", timeStamp = 10000000, imageUrl = "", episode = "EP23"),
            Schedule(rating = "8.21", title = "Zom 100: Zombie ni naru made ni Shitai 100 n koto", animeStudio ="Bug Films", timeStamp = 10000000, imageUrl = "", episode = "EP23"),
            Schedule(rating = "10.0", title = "Naruto", animeStudio ="Pierret Studios", timeStamp = 10000000, imageUrl = "", episode = "EP23")
        ),
        isLoading = false,
        connectionStatus = ConnectivityObserver.Status.AVAILABLE
    ))
}
