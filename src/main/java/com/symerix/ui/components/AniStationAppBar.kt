/*
 * Draws the app's top bar: a 65 dp row with two logo images on the left, and a search icon and a
 * round profile avatar on the right, over a full-width dark surface. When `isSyncing` is true, a
 * blue "syncing" strip is added below the row. The composable holds no state of its own beyond a
 * remembered interaction source. The caller supplies the sync flag, the avatar image model and the
 * two navigation callbacks. The preview at the end renders the bar with the strip shown.
 */
package com.symerix.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.symerix.ui.R
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

/**
 * Stateless bar, so the caller owns every input. When `isSyncing` changes, the strip below the
 * logo row is added or removed on the next recomposition.
 */
@Composable
fun AniStationAppBar(
    isSyncing: Boolean,
    profileImage: String,
    navigateToMyProfileScreen: () -> Unit,
    navigateToSearch: () -> Unit
) {

    // `remember` keeps one interaction source across recompositions. Only the search icon uses it,
    // together with `indication = null`, so tapping search shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // `animateContentSize(tween(500))` eases any height change over 500 ms. For example, when
    // `isSyncing` turns true the surface grows by the 50 dp strip instead of jumping.
    Surface(
        modifier = Modifier
            .animateContentSize(animationSpec = tween(500))
            .fillMaxWidth()
            .wrapContentSize(),
        color = Utils.customBlack
    ) {
        // The padding is asymmetric (18 dp start, 25 dp end), so the content sits slightly left of
        // centre. The 10 dp top and bottom padding frame both the row and the optional strip.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 18.dp, top = 10.dp, end = 25.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {


            // The weights 6f and 2f share the row's width 6:2. With 320 dp available, the logo box
            // gets 240 dp and the search/avatar box gets 80 dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(65.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Holds both logo images side by side, starting at the left edge.
                Box(modifier = Modifier.weight(6f)) {
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {

                        Image(
                            painter = painterResource(id = R.drawable.anistation_logo),
                            contentDescription = stringResource(id = R.string.anistation_logo),
                            modifier = Modifier.padding(start = 10.dp)
                        )

                        // Fixed at 150×50 dp, so the painter is fitted into that box rather than
                        // drawn at its intrinsic size.
                        Image(
                            painter = painterResource(id = R.drawable.logo_home),
                            contentDescription = stringResource(R.string.app_name),
                            modifier = Modifier
                                .width(150.dp)
                                .height(50.dp)
                        )
                    }
                }
                // `Arrangement.End` pushes the search icon and avatar against the right edge of
                // their quarter of the row.
                Box(modifier = Modifier.weight(2f)) {
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.End
                    ) {
                        // `scale(1.5f)` enlarges only the drawing, not the measured size. The icon
                        // therefore looks bigger without taking more room from the avatar beside
                        // it. The 20 dp end padding keeps it apart from the avatar.
                        Icon(
                            painter = painterResource(id = R.drawable.search),
                            contentDescription = stringResource(id = R.string.search),
                            modifier = Modifier
                                .padding(end = 20.dp)
                                .scale(1.5f)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    onClick = { navigateToSearch() }
                                ),
                            tint = Color.White
                        )

                        // A 35 dp circle with a 1.5 dp white border. The Material 3 `Surface`
                        // clips its content to `CircleShape`, so the square avatar image is shown
                        // round. The light-black colour shows behind the image.
                        Surface(
                            modifier = Modifier
                                .size(35.dp),
                            shape = CircleShape,
                            color = Utils.customLightBlack,
                            border = BorderStroke(1.5.dp, Color.White)
                        ) {
                            // Coil loads `profileImage` asynchronously. If loading fails, the
                            // pikachu avatar drawable is drawn instead. This `clickable` keeps the
                            // default indication, unlike the search icon.
                            AsyncImage(
                                model = profileImage,
                                contentDescription = stringResource(R.string.profile_image),
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clickable(onClick = { navigateToMyProfileScreen() }),
                                error = painterResource(id = R.drawable.pikachu_avatar)
                            )
                        }

                    }
                }
            }

            // The strip exists in the composition only while syncing. Toggling the flag changes
            // the bar's height, which the surface's `animateContentSize` animates.
            if (isSyncing) {
                // Takes 40% of the column's width at a fixed 50 dp height. It is centred by the
                // column's `CenterHorizontally` alignment.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth(0.4f)
                        .height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = Utils.blue,
                ) {
                    // Sync icon beside the "syncing" text, centred in the strip.
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.sync),
                            contentDescription = stringResource(R.string.syncing),
                            modifier = Modifier.size(20.dp),
                            tint = Color.White
                        )
                        // The 8 dp start padding separates the label from the 20 dp sync icon. The
                        // label reuses the same string resource as the icon's content description.
                        Text(
                            text = stringResource(R.string.syncing),
                            modifier = Modifier.padding(start = 8.dp),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = roboto
                            )
                        )
                    }
                }
            }

        }
    }

}

/**
 * Renders the bar with `isSyncing = true`, so the strip is visible, and with no-op navigation
 * callbacks.
 */
@Preview
@Composable
fun AniStationAppBarPreview() {

    AniStationAppBar(
        isSyncing = true,
        profileImage = "",
        navigateToMyProfileScreen = {},
        navigateToSearch = {}
    )

}
