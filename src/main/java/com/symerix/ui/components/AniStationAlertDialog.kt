/*
 * Draws a confirm-or-cancel dialog as an overlay inside the caller's own layout, as a dimmed
 * full-size backdrop with a fixed-width rounded card centered on it. The card's body is drawn by
 * AniStationAlertDialogContent. The dialog holds no state of its own: showDialog decides
 * visibility, and only the caller can hide it by setting that flag to false, typically from
 * onDismiss or onConfirm.
 */
package com.symerix.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.symerix.util.constants.Utils

/**
 * The modifier parameter reaches only the inner card, so padding or offsets passed in do not move
 * or resize the backdrop.
 */
@Composable
fun AniStationAlertDialog(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    confirmText: String,
    dismissText: String,
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Fade-in and fade-out both last 350 ms, so the content stays composed until the fade-out
    // finishes after showDialog turns false.
    AnimatedVisibility(
        visible = showDialog,
        enter = fadeIn(animationSpec = tween(350)),
        exit = fadeOut(animationSpec = tween(350))
    ) {
        // The backdrop is half-transparent black and fills whatever space the parent gives it. Its
        // click handler is disabled and empty, so tapping outside the card never dismisses the
        // dialog.
        Box(
            modifier = Modifier
                .background(Utils.customBlack.copy(alpha = .5f))
                .fillMaxSize()
                .clickable(
                    enabled = false,
                    onClick = {}
                ),
            contentAlignment = Alignment.Center
        ) {
            // The card is always 300 dp wide and only as tall as its content.
            Surface(
                modifier = modifier
                    .wrapContentHeight(Alignment.CenterVertically)
                    .width(300.dp),
                shape = RoundedCornerShape(20.dp),
                color = Utils.customLightBlack,
            ) {
                // The parameters are renamed here: text becomes subTitle and dismissText becomes
                // cancelButtonText.
                AniStationAlertDialogContent(
                    title = title,
                    subTitle = text,
                    confirmButtonText = confirmText,
                    onDismiss = onDismiss,
                    cancelButtonText = dismissText,
                    onConfirm = onConfirm
                )
            }
        }
    }
}

/**
 * The preview sets showDialog to true so the dialog is shown.
 */
@Composable
@Preview
fun AniStationAlertDialogPreview() {
    // The callbacks are empty, so the buttons in the preview do nothing.
    AniStationAlertDialog(
        title = "Log out",
        text = "Are you sure you want to log out?",
        confirmText = "Confirm",
        dismissText = "Cancel",
        showDialog = true,
        onDismiss = { },
        onConfirm = { },
    )
}
