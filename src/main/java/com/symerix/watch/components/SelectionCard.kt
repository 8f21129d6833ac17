/*
 * Draws a fixed-size, clickable, rounded card holding one centered bold label. Selection swaps the
 * colors: a selected card shows black text on Utils.offWhite, and an unselected one shows white
 * text on Utils.customLightBlack. The caller owns the selection flag and the click action, and the
 * card keeps no state of its own.
 */
package com.symerix.watch.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

@Composable
fun SelectionCard(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Both colors come from the same flag, so the label contrasts with the card in either state.
    val backGroundColor = if (isSelected) Utils.offWhite else Utils.customLightBlack
    val textColor = if (isSelected) Color.Black else Color.White

    // Modifier order matters here. The card is sized to 60 by 88 dp and made clickable before the
    // padding, so taps land anywhere in that box, while the padding insets the drawn rounded
    // surface.
    Surface(
        modifier = Modifier
            .height(60.dp)
            .width(88.dp)
            .clickable(onClick = onClick)
            .padding(start = 5.dp, top = 10.dp, bottom = 10.dp, end = 5.dp),
        shape = RoundedCornerShape(10.dp),
        color = backGroundColor
    ) {
        // Fills the inset surface and adds 5 dp more padding, centering the label both vertically
        // and horizontally.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(5.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = text,
                style = TextStyle(
                    fontFamily = roboto,
                    fontSize = 14.sp,
                    color = textColor,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}
