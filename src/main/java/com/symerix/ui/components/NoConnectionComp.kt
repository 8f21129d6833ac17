/*
 * Shows a full-screen, centred Lottie animation loaded from a raw resource, with the bold white
 * no_connection string below it. Playback loops through two effects that share the isPlaying flag:
 * reaching the end sets it false, and the second effect sets it back to true, which restarts the
 * animation.
 */
package com.symerix.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.symerix.ui.R
import com.symerix.ui.theme.roboto

@Composable
fun NoConnectionComp() {

    // composition.value stays null until the raw resource is parsed, and nothing is drawn until
    // then.
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.gojo))

    // Starts true so playback begins as soon as the composition loads; only the two effects below
    // change it.
    var isPlaying by remember { mutableStateOf(true) }
    // Plays one iteration (the library default) at 1.5 times normal speed, so progress climbs from
    // 0 to 1 once per play.
    val progress by animateLottieCompositionAsState(
        composition.value,
        isPlaying = isPlaying, speed = 1.5f
    )

    // Stop when the animation reaches its end; the effect below starts it again
    LaunchedEffect(progress) {
        // Progress is 0 before the first frame and right after a restart.
        if (progress == 0f) {
            isPlaying = true
        } else if (progress == 1f) {
            isPlaying = false
        }
    }

    // Keyed on isPlaying, so it runs on every flip; setting false straight back to true starts a
    // new play from the beginning.
    LaunchedEffect(isPlaying) {
        if (!isPlaying) {
            isPlaying = true
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Passing progress as a lambda lets the animation read the latest value each frame.
        LottieAnimation(
            composition = composition.value,
            progress = { progress },
            modifier = Modifier.size(120.dp)
        )
        // The Column centres this label under the 120dp animation.
        Text(
            text = stringResource(R.string.no_connection), style = TextStyle(
                color = Color.White,
                fontSize = 15.sp, fontWeight = FontWeight.Bold, fontFamily = roboto
            )
        )
    }
}
