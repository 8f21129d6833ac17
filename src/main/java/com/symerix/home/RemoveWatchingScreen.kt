/*
 * Shows the saved continue-watching entries in a staggered grid and lets the user remove one after
 * confirming in a dialog. A card first stores its entry in continueWatching through
 * removeWatching, then opens the dialog through onClick. On confirm, that stored entry goes to the
 * caller's removeWatching, the dialog closes and a message bar opens. The three remembered state
 * values are shared by the cards, the dialog and the message bar.
 */
package com.symerix.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.symerix.home.components.RemoveWatchingCardItem
import com.symerix.room.entities.ContinueWatching
import com.symerix.ui.R
import com.symerix.ui.components.AniStationAlertDialog
import com.symerix.ui.components.AniStationAppBar2
import com.symerix.ui.components.MessageBar
import com.symerix.util.constants.Utils

/**
 * The screen only holds UI state; the removal itself is left to the removeWatching callback, and
 * the list comes from uiState.continueWatchingRoom.
 */
@Composable
fun RemoveWatchingScreen(
    innerPadding: PaddingValues,
    removeWatching: (ContinueWatching) -> Unit,
    navHostController: NavHostController,
    uiState: UiState
) {
    // One flag serves all cards, so at most one dialog is open; every card also receives its
    // current value.
    var isDialogVisible by remember { mutableStateOf(false) }
    // Holds the item the dialog acts on; it starts as an empty default and is replaced only
    // through a card's removeWatching before the dialog opens.
    var continueWatching by remember { mutableStateOf(ContinueWatching()) }
    // Set to true only by a confirmed removal, and back to false when the message bar is
    // dismissed.
    var isRemoved by remember { mutableStateOf(false) }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Utils.customBlack
    ) {
        // Adaptive fits as many columns of at least 400dp as the width allows; for example, 880dp
        // left after padding gives two columns of 440dp, and anything under 800dp gives one.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Adaptive(400.dp),
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 10.dp)
                .background(Utils.customBlack)
        ) {
            // The app bar spans every column, so it stays a single header row above the cards.
            item(span = StaggeredGridItemSpan.FullLine) {
                AniStationAppBar2(
                    title = stringResource(R.string.remove_watching),
                    navHostController = navHostController
                )
            }
            // Keying by id ties each card to its entry when items are removed; Compose lazy
            // layouts require these keys to be unique. The delay grows by 100 per position, so the
            // third card gets 200.
            itemsIndexed(
                uiState.continueWatchingRoom,
                key = { _, item -> item.id }) { index, watching ->
                RemoveWatchingCardItem(
                    delay = 100 * index,
                    continueWatching = watching,
                    removeWatching = {
                        continueWatching = it
                    },
                    onClick = {
                        isDialogVisible = it
                    },
                    isDialogVisible = isDialogVisible
                )
            }
        }
    }

    AniStationAlertDialog(
        title = stringResource(R.string.delete_watching),
        text = stringResource(R.string.selected_item_will_be_removed),
        confirmText = stringResource(R.string.remove),
        dismissText = stringResource(R.string.cancel),
        showDialog = isDialogVisible,
        onDismiss = { isDialogVisible = false },
        onConfirm = {
            removeWatching(continueWatching)
            isDialogVisible = false
            isRemoved = true
        }
    )

    // The message reuses the screen-title string with the removed entry's title as its argument,
    // and uses an empty string when the title is null.
    MessageBar(
        message = stringResource(
            R.string.remove_watching,
            continueWatching.title ?: ""
        ),
        visible = isRemoved,
        contentDescription = stringResource(
            R.string.remove_watching,
            continueWatching.title ?: ""
        ),
        onDismiss = {
            isRemoved = false
        }
    )
}

/**
 * The preview's removeWatching does nothing, so confirming only changes the local dialog and
 * message state.
 */
@Preview
@Composable
private fun RemoveWatchingScreenPreview() {
    RemoveWatchingScreen(
        innerPadding = PaddingValues(),
        removeWatching = {},
        navHostController = rememberNavController(),
        uiState = UiState(
            continueWatchingRoom = listOf(
                ContinueWatching(title = "Naruto"),
                ContinueWatching(title = "Jujutsu Kaisen")
            )
        )
    )
}
