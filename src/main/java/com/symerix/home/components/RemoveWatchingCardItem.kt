/*
 * Renders one continue-watching entry as a card that fades in, with a cropped backdrop image, a
 * darkening gradient, the title and a delete icon. Opacity comes from a remembered target that a
 * one-shot effect flips from 0 to 1; the animation then tweens toward that target. Tapping the
 * icon first passes the entry to removeWatching, then calls onClick with the negation of
 * isDialogVisible, so the caller receives the opposite of the visibility it passed in.
 */
package com.symerix.home.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.symerix.room.entities.ContinueWatching
import com.symerix.ui.R
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import kotlinx.coroutines.delay

@Composable
fun RemoveWatchingCardItem(
    modifier: Modifier = Modifier,
    isDialogVisible:Boolean,
    delay: Int = 10,
    continueWatching: ContinueWatching,
    removeWatching: (ContinueWatching) -> Unit,
    onClick: (Boolean) -> Unit
) {
    // Starts at 0 so the card is invisible on its first frame. Only the LaunchedEffect below
    // changes it, and remember keeps it across recompositions.
    var targetAlpha by remember { mutableFloatStateOf(0f) }

    // Worked timing with defaults: the effect waits 400 ms, the tween waits delay = 10 ms, then
    // fades over 800 ms. The card is fully opaque about 1210 ms after it enters, and callers can
    // stagger cards by passing a different delay.
    val alpha by animateFloatAsState(
        targetValue = targetAlpha,
        animationSpec = tween(
            durationMillis = 800,
            delayMillis = delay,
        ),
        label = "removeWatchingAlpha"
    )

    // Fade the card in shortly after it enters the composition
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once per entry into the composition and recomposition does
        // not restart it. Here delay resolves to the coroutine suspend function, since the Int
        // parameter of the same name cannot be called.
        delay(400)
        targetAlpha = 1f
    }

    Surface(
        modifier = modifier
            .alpha(alpha)
            .height(160.dp)
            .fillMaxWidth()
            .padding(start = 5.dp, top = 10.dp, end = 5.dp, bottom = 10.dp),
        shape = RoundedCornerShape(10.dp),
        color = Utils.customLightBlack
    ) {

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomStart,
        ) {
            // Crop fills the whole 160 dp card whatever the image's aspect ratio and trims the
            // overflow. The entry id serves as the content description.
            AsyncImage(
                model = continueWatching.image,
                contentDescription = continueWatching.id,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            // Drawn after the image so it sits on top. It runs from transparent at the top to the
            // card color at the bottom, which keeps the white title readable over bright images.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                Utils.customLightBlack
                            )
                        )
                    )
            )


            // Bottom alignment pins both the title and the icon to the lower edge, where the
            // gradient is darkest.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                // A null title falls back to the no_title string resource. With weights 1.5 and
                // 0.3, the title gets 1.5/1.8 of the row width, about 83 percent, and the icon
                // about 17 percent.
                Text(
                    text = continueWatching.title ?: stringResource(R.string.no_title),
                    modifier = Modifier
                        .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 15.dp)
                        .weight(1.5f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto,
                        textAlign = TextAlign.Start
                    )
                )

                Icon(
                    painter = painterResource(id = R.drawable.delete),
                    contentDescription = stringResource(R.string.watch),
                    modifier = Modifier
                        .padding(start = 0.dp, top = 15.dp, end = 0.dp, bottom = 15.dp)
                        .weight(0.3f)
                        .clickable {
                            // Removal is requested before the visibility callback, using the same
                            // entry this card was built from.
                            removeWatching(continueWatching)
                            onClick(!isDialogVisible)
                        },
                    tint = Color.White,
                )
            }
        }
    }
}
