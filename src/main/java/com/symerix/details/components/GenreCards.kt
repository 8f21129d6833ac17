/*
 * Draws one genre label as a rounded chip of fixed height whose width follows its text, with bold
 * white text centred on a Utils.customLightBlack fill.
 */
package com.symerix.details.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

@Composable
fun GenreCards(title: String) {
    // The start padding sits before Surface draws its shape, so it shows as a 10dp gap left of the
    // chip that spaces chips laid side by side.
    Surface(
        modifier = Modifier
            .wrapContentWidth(Alignment.CenterHorizontally)
            .height(38.dp)
            .padding(start = 10.dp),
        shape = RoundedCornerShape(10.dp),
        color = Utils.customLightBlack
    ) {
        // Filling the 38dp height lets the centre alignment place the label midway between top and
        // bottom.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Because the width wraps content, the chip is the text width plus 20dp.
            Text(
                text = title,
                modifier = Modifier
                    .padding(horizontal = 10.dp),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto
                )
            )
        }
    }
}
