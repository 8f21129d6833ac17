/*
 * Shows a full-screen modal that announces an available app update, lists the changelog entries
 * carried by an Update, and offers two buttons. NewUpdateDialog keeps no state of its own. The
 * caller decides when it is shown and must stop composing it when onDismiss fires. Both buttons
 * end by calling onDismiss, so the caller's hide logic runs after either choice. The preview
 * function feeds the dialog sample data for the IDE.
 */
package com.symerix.home.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.symerix.ui.R
import com.symerix.ui.components.AniStationButton
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.constants.isLandscape
import com.symerix.util.model.Update

@Composable
fun NewUpdateDialog(
    update: Update,
    onUpdate: () -> Unit,
    onDismiss: () -> Unit
) {
    // In landscape the card is shifted 110 dp from the start edge. In portrait it gets no offset
    // and is centred in the full width.
    val isLandscape = isLandscape()
    val startPadding = if (isLandscape) 110.dp else 0.dp
    // These shared spacing values keep the text blocks and the two buttons lined up with the same
    // insets; changing one moves every element that uses it.
    val normalPadding = 10.dp
    val largePadding = 15.dp
    val smallPadding = 8.dp
    val halfPadding = 5.dp
    val buttonHeight = 50.dp
    // The box covers the whole screen with a 50% black scrim. Its clickable is disabled and its
    // lambda is empty, so tapping outside the card never calls onDismiss; only the buttons close
    // the dialog.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .clickable(enabled = false) { },
        contentAlignment = Alignment.Center,
    ) {
        // The start padding shrinks the width offered to the card. wrapContentSize then lets the
        // card take only the size of its content, centred in the space that remains.
        Surface(
            modifier = Modifier
                .padding(start = startPadding)
                .wrapContentSize(Alignment.Center),
            shape = RoundedCornerShape(20.dp),
            color = Utils.customLightBlack
        ) {
            // The width is 70% of the width the card is offered. For example, an 800 dp wide
            // landscape screen minus the 110 dp offset leaves 690 dp, which gives a column about
            // 483 dp wide.
            Column(
                modifier = Modifier
                    .wrapContentHeight(Alignment.CenterVertically)
                    .fillMaxWidth(0.7f)
                    .padding(normalPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The header row has a fixed height of 30 dp. The logo and app name are centred
                // horizontally within it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(30.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // scale only changes how the logo is drawn, not its measured size. The logo
                    // keeps its full layout footprint in the row while appearing at 70%.
                    Image(
                        painter = painterResource(id = R.drawable.anistation_logo),
                        contentDescription = stringResource(R.string.anistation_logo),
                        modifier = Modifier
                            .scale(0.7f)
                    )
                    // The start padding is zero so the app name sits directly after the logo. The
                    // 15 dp end padding pushes the centred pair slightly left.
                    Text(
                        text = stringResource(R.string.app_name),
                        modifier = Modifier.padding(
                            start = 0.dp,
                            top = smallPadding,
                            end = largePadding,
                            bottom = smallPadding
                        ),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto
                        ),
                    )
                }

                // The headline is the only centred block of body text. The texts below keep start
                // alignment.
                Text(
                    text = stringResource(R.string.new_update_available),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = largePadding,
                            top = normalPadding,
                            end = largePadding,
                            bottom = smallPadding
                        ),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto,
                        textAlign = TextAlign.Center
                    ),
                )


                Text(
                    text = stringResource(R.string.whats_new),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = largePadding,
                            top = normalPadding,
                            end = largePadding,
                        ),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto
                    ),
                )

                // Entries are joined with a blank line between them, so listOf("a", "b") renders
                // as "a", an empty line, then "b". An empty list yields an empty string, but the
                // padding, including the 20 dp gap above the buttons, still applies.
                Text(
                    text = update.changelogs.joinToString("\n\n"),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = largePadding,
                            top = normalPadding,
                            end = largePadding,
                            bottom = 20.dp
                        ),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto,
                        textAlign = TextAlign.Start
                    ),

                    )
                // Each button has weight 1f, so the two split the row's width equally. With 10 dp
                // on the outer sides and 5 dp on the inner sides, there is a 10 dp gap at each
                // edge and between the buttons.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The button labelled later only dismisses the dialog and leaves the update
                    // callback uncalled.
                    AniStationButton(
                        modifier = Modifier
                            .padding(
                                start = normalPadding,
                                top = 0.dp,
                                end = halfPadding,
                                bottom = normalPadding
                            )
                            .fillMaxWidth()
                            .height(buttonHeight)
                            .weight(1f),
                        text = stringResource(R.string.later),
                        onClick = onDismiss,
                        backgroundColor = Color.Gray
                    )

                    // onUpdate runs before onDismiss. The caller's update action therefore starts
                    // before it is asked to hide the dialog.
                    AniStationButton(
                        modifier = Modifier
                            .padding(
                                start = halfPadding,
                                top = 0.dp,
                                end = normalPadding,
                                bottom = normalPadding
                            )
                            .fillMaxWidth()
                            .height(buttonHeight)
                            .weight(1f),
                        text = stringResource(R.string.update),
                        onClick = {
                            onUpdate()
                            onDismiss()
                        },
                        backgroundColor = Color.Green.copy(alpha = 0.6f)
                    )
                }

            }
        }
    }
}




/**
 * The preview builds an Update from three positional strings and four changelog lines. This shows
 * how a multi-entry changelog wraps inside the card, and it uses no-op callbacks, so its buttons
 * do nothing.
 */
@Preview
@Composable
fun DownloadDialogPreview() {

    NewUpdateDialog(
        update = Update(
            "1.0.7",
            "1.0.6",
            "",
            changelogs = listOf(
                "• Updated to version 1.0.7",
                "• New Favourites feature: Now you can add your favourite anime to quickly access them.",
                "• Continue watching: Now you can continue watching where you left.",
                "• New UI: new ui changes with improved performance"
            )
        ),
        onUpdate = {},
        onDismiss = {}
    )
}
