/*
 * Shows one string from a list, chosen by index, and animates each change of index. The new string
 * slides up from below and fades in while the old one slides up and out and fades away, both over
 * delay milliseconds. The transition spec is built once for each delay value and handed to
 * AnimatedContent.
 */
package com.symerix.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.symerix.ui.theme.roboto

@Composable
fun AnimatedText(
    modifier: Modifier = Modifier,
    listOfText:List<String>,
    index:Int,
    fontSize:Int =25,
    delay:Int = 800
) {
    // Keyed on delay, so the same transitionSpec lambda is reused across recompositions and is
    // rebuilt only when delay changes.
    val contentTransform = remember(delay) {
        // Ignores the initial and target states, so the motion is upward whether index goes up or
        // down.
        fun AnimatedContentTransitionScope<Int>.(): ContentTransform {
            // SizeTransform(true) clips the content to the animating bounds when the two strings
            // differ in size.
            return addAnimation(delay).using(SizeTransform(true))
        }
    }

    // index must be a valid position in listOfText, or the lookup inside this block throws.
    AnimatedContent(
        targetState = index,
        modifier = modifier,
        transitionSpec = contentTransform,
        label = "animatedText"
    ) { targetState ->
        Text(
            text = listOfText[targetState],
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

// New text slides in from below while the old one slides out upward, both fading.
private fun addAnimation(duration: Int): ContentTransform {
    // An offset of +height starts the new text one full height below, and -height moves the old
    // one up. Both fades start from alpha 0, so with delay 800 every part runs for the same 800
    // ms.
    return (slideInVertically(tween(duration)) { height -> height } + fadeIn(
        animationSpec = tween(duration),
        0f
    )).togetherWith(
        slideOutVertically(tween(duration)) { height -> -height } + fadeOut(
            animationSpec = tween(duration),
            0f
        )
    )
}
