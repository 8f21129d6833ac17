/*
 * Draws the schedule screen's header: a titled app bar above a search text box, centered in a
 * full-width column. The function keeps no state of its own. The search text comes in as
 * searchValue, edits go out through onChange, and onChangeCustomCall is passed straight to the
 * text box. In landscape, whether the app bar shows depends on the grid's scroll state, and a
 * spacer is added below it.
 */
package com.symerix.schedule.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.symerix.ui.components.AniStationAppBar2
import com.symerix.ui.components.TextBox
import com.symerix.ui.R
import com.symerix.util.constants.isLandscape

@Composable
fun AniStationScheduleAppbar(
    navHostController: NavHostController,
    onChange: (String) -> Unit,
    onChangeCustomCall: () -> Unit,
    scrollState: LazyStaggeredGridState,
    searchValue: String
) {
    // Read during composition so the onSearch lambda can hide the keyboard; it is also a remember
    // key, so a new controller produces a new lambda.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // In landscape the app bar is hidden once the list has been scrolled down
        AnimatedVisibility(
            visible = if (isLandscape() && scrollState.canScrollBackward) {
                false
            } else if (isLandscape() && scrollState.canScrollForward) {
                // Both remaining branches give true, so the bar hides only when the screen is
                // landscape and canScrollBackward is true; in portrait it shows at any scroll
                // position.
                true
            } else {
                true
            }
        ) {
            AniStationAppBar2(
                title = stringResource(R.string.airing_schedule),
                showBackButton = false,
                navHostController = navHostController
            )
        }
        // The 10 dp gap is added only in landscape.
        if(isLandscape()) {
            Spacer(modifier = Modifier
                .height(10.dp))
        }
        // onSearch is remembered with searchValue as a key, so the lambda is rebuilt on each text
        // change and checks the current text, not an old one.
        TextBox(
            modifier = Modifier
                .fillMaxWidth(0.95f)
                .padding(bottom = 10.dp),
            value = searchValue,
            label = stringResource(R.string.placeholder_one_piece),
            onChange = onChange,
            leadingIcon = R.drawable.search,
            onSearch = remember(searchValue, softwareKeyboardController) {
                {
                    // Done on an empty query leaves the keyboard open; the controller is null when
                    // none is available, so the call is skipped.
                    if (searchValue.isNotEmpty())
                        softwareKeyboardController?.hide()
                }
            },
            onChangeCustomCall = onChangeCustomCall
        )
    }
}
