/*
 * Shows a floating scroll-down button that fades in and out over 350 ms whenever isVisible
 * changes. The outer Box fills its parent with 20 dp of bottom padding, so the 40 dp circle sits
 * centred just above the bottom edge. The caller owns both the visibility flag and what a tap
 * does.
 */
package com.symerix.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.symerix.ui.R
import com.symerix.util.constants.Utils

/**
 * Round arrow at the bottom centre of its parent. It fades in while isVisible is true, and a tap
 * calls onClick, which the callers use to scroll down.
 */
@Composable
fun DownArrow(
    isVisible: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 20.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        // AnimatedVisibility keeps the button composed, and still clickable, during the 350 ms
        // fade-out. Once the fade finishes it removes the button, so a hidden arrow takes no taps.
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(animationSpec = tween(350)),
            exit = fadeOut(animationSpec = tween(350))
        ) {
            Surface(
                modifier = Modifier
                    .size(40.dp)
                    .clickable(onClick = onClick),
                shape = CircleShape,
                color = Utils.customLightBlack.copy(alpha = 0.8f)
            ) {
                // The 10 dp padding inside the 40 dp circle leaves 20 dp for the arrow icon.
                Icon(
                    painter = painterResource(id = R.drawable.arrow_down),
                    contentDescription = null,
                    modifier = Modifier.padding(10.dp),
                    tint = Color.White
                )
            }
        }
    }
}
