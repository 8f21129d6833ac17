/*
 * Shows a timed notification bar that slides up from the bottom of its container, stays for a set
 * time, slides back down and then calls onDismiss. A remembered flag drives AnimatedVisibility. A
 * coroutine keyed on the visible parameter sets that flag, waits, clears it, waits again and
 * reports dismissal. The delay parameter both postpones the enter slide and lengthens the time the
 * bar stays up.
 */
package com.symerix.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.symerix.ui.R
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

import kotlinx.coroutines.delay

/**
 * The modifier styles the bar's Surface, not the full-size Box around it; colors default to a
 * success green with black content.
 */
@Composable
fun MessageBar(
    modifier: Modifier = Modifier,
    message: String,
    visible: Boolean,
    duration: Long = 3000L,
    delay: Int = 0,
    color: Color = Utils.successGreen,
    contentColor: Color = Color.Black,
    contentDescription: String,
    onDismiss: () -> Unit = {}
) {

    // Starts false so the bar enters with its slide on first composition rather than appearing
    // already shown.
    val isVisible = remember {
        mutableStateOf(false)
    }

    // Restarts whenever visible changes, including to false, cancelling any running timer so both
    // waits and onDismiss run again from the start.
    LaunchedEffect(visible) {
        isVisible.value = visible
        // Example: duration 3000 and delay 500 keep the bar up for 3500 ms, the first 500 ms of
        // which the enter slide is still held back.
        delay(if (delay != 0) duration + delay else duration)
        isVisible.value = false
        // With no delay this waits 1000 ms, longer than the 800 ms exit slide, before
        // onDismiss runs.
        delay(if (delay == 0) 1000L else delay.toLong())
        // With delay 500 this runs 500 ms after hiding starts, while the 800 ms exit slide is
        // still under way.
        onDismiss()
    }

    // Both slides use the bar's full height as the offset, so it moves in from, and out to, just
    // below its resting place.
    AnimatedVisibility(
        visible = isVisible.value,
        enter = slideInVertically(
            animationSpec = tween(800, delay)
        ) { it },
        exit = slideOutVertically(
            animationSpec = tween(800)
        ) { it }
    ) {
        // Fills the available space so the bar rests at the bottom centre of the parent.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            Surface(
                modifier = modifier
                    .padding(20.dp)
                    .height(50.dp)
                    .width(500.dp),
                shape = RoundedCornerShape(10.dp),
                color = color
            ) {
                // Weights 1 and 8 give the icon a ninth of the width left after padding, and the
                // text the rest.
                Row(
                    modifier = Modifier
                        .padding(10.dp)
                        .fillMaxSize(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.info),
                        contentDescription = contentDescription,
                        modifier = Modifier
                            .weight(1f)
                            .scale(0.6f),
                        tint = contentColor
                    )
                    // Held to one unwrapped line with an ellipsis, since the bar's height is fixed
                    // at 50 dp.
                    Text(
                        text = message,
                        modifier = Modifier.weight(8f),
                        style = TextStyle(
                            color = contentColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                        softWrap = false,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

//------------------------------PREVIEW------------------------

@Preview(showBackground = true)
@Composable
private fun MessageBarPreview() {
    // Relies on the default 3000 ms duration, zero delay and green color.
    MessageBar(
        message = "Message added successfully!",
        visible = true,
        contentDescription = ""
    )
}
