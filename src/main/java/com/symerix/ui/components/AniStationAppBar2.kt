/*
 * Draws a top bar that fades in and out with isVisible and sizes itself by screen orientation. A
 * full-width surface holds one row: either a round back button or an empty gap, followed by a
 * bold, centered white title. Tapping the back button pops the back stack of the passed
 * navHostController, so callers must pass the controller that owns the current screen. Bar height
 * and title width depend on orientation, and the bar background depends on enableTransparency.
 */
package com.symerix.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.symerix.ui.R
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.constants.isLandscape

@Composable
fun AniStationAppBar2(
    modifier: Modifier = Modifier,
    title: String,
    showBackButton: Boolean = true,
    enableTransparency: Boolean = false,
    navHostController: NavHostController,
    isVisible: Boolean = true,
    enterTransition: EnterTransition = fadeIn(animationSpec = tween(durationMillis = 800)),
    exitTransition: ExitTransition = fadeOut(animationSpec = tween(durationMillis = 800)),
    fontSize: Int = 20,
    backgroundAlpha: Float = 1f,
) {
    // Read on every recomposition, so rotating the device recomputes the title width fraction and
    // the bar height below.
    val isLandscape = isLandscape()
    // The fraction applies to the width left after the button or spacer, not the whole bar; in
    // portrait the title gets 75% of that remaining width.
    val titleWidthFraction = if (isLandscape) 0.90f else 0.75f
    val finalHeight = if (isLandscape) 80.dp else 90.dp

    // When isVisible becomes false, the exit transition plays before the bar leaves composition;
    // both defaults are 800 ms fades.
    AnimatedVisibility(visible = isVisible, enter = enterTransition, exit = exitTransition) {
        // With enableTransparency the screen behind shows through; otherwise Utils.customBlack
        // fills the bar.
        Surface(
            modifier = modifier
                .fillMaxWidth()
                .height(finalHeight),
            color = if (enableTransparency) Color.Transparent else Utils.customBlack
        ) {
            // The 10dp top padding shrinks the area the row centers in, so the button and title
            // sit 5dp below the bar's middle.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (showBackButton) {
                    // backgroundAlpha tints only this circle, never the bar surface; the default
                    // 1f makes it opaque black.
                    Surface(
                        modifier = Modifier.size(50.dp),
                        shape = CircleShape,
                        color = Color.Black.copy(alpha = backgroundAlpha)
                    ) {
                        // The return value of popBackStack() is ignored, so a tap with nothing
                        // left to pop has no visible effect.
                        Box(
                            modifier = Modifier
                                .size(22.dp)
                                .clickable(onClick = { navHostController.popBackStack() }),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                modifier = Modifier
                                    .size(22.dp)
                                    .padding(start = 5.dp),
                                painter = painterResource(id = R.drawable.arrow_back),
                                contentDescription = stringResource(R.string.back),
                                tint = Color.White,
                            )
                        }
                    }
                } else {
                    // Keeps the title's starting position close to where it sits when the 50dp
                    // button is shown.
                    Spacer(modifier = Modifier.width(60.dp))
                }

                // fontSize is turned into sp, so it scales with the user's font-size setting; the
                // default is 20.
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(titleWidthFraction),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = fontSize.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto,
                        textAlign = TextAlign.Center,
                    )
                )
            }
        }
    }
}
