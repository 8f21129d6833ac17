/*
 * Shows a centered, full-size loading indicator by playing a Lottie animation from a raw resource.
 * An infinite transition drives its progress instead of Lottie's own playback, so the whole clip
 * loops every 800 ms whatever its own length.
 */
package com.symerix.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.symerix.ui.R

@Composable
fun LoadingComp() {
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.pokeball_loading))

    // Flag set to true once the composable first enters composition
    var isPlaying by remember { mutableStateOf(false) }

    LaunchedEffect(isPlaying) {
        if (!isPlaying) isPlaying = true
    }

    // Progress loops linearly from 0 to 1 every 800 ms
    val loader = rememberInfiniteTransition("loader")
    // With linear easing, progress tracks elapsed time: 400 ms into a cycle it is 0.5, the clip's
    // midpoint, and it restarts at 0 after 800 ms.
    val progress by loader.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 800, easing = LinearEasing)
        ),
        label = "progressLoader"
    )

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The composition stays null until the resource is parsed, so nothing draws before then;
        // the progress lambda lets each frame read the value without recomposing this function.
        LottieAnimation(
            composition = composition,
            modifier = Modifier.scale(0.12f),
            progress = { progress }
        )
    }
}
