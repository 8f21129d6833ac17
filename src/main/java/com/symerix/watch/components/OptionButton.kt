/*
 * Draws a 40dp-high, full-width, rounded button with a blue outline and a centred row holding an
 * optional white icon and a bold white label. A tap anywhere on the surface runs onClick.
 */
package com.symerix.watch.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

/**
 * The icon parameter is a drawable resource id, and fontSize is a plain number of sp units, with
 * 10 meaning 10.sp.
 */
@Composable
fun OptionButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: Int,
    fontSize: Int = 10,
    backgroundColor: Color = Utils.customLightBlack,
    isIconEnabled: Boolean = true,
    onClick: () -> Unit
) {
    // The caller's modifier comes first in the chain, and the fixed height, full width and click
    // handling are added after it.
    Surface(
        modifier = modifier
            .height(40.dp)
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = backgroundColor,
        border = BorderStroke(1.dp, Utils.blue)
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When this is false, painterResource is never called, so the icon id is not read at
            // all.
            if (isIconEnabled) {
                // Padding after size keeps the overall box at 20dp, so the drawn glyph is 15dp
                // wide with a 5dp gap before the label.
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = text,
                    modifier = Modifier
                        .size(20.dp)
                        .padding(end = 5.dp),
                    tint = Color.White
                )
            }

            // The label text also serves as the icon's content description above.
            Text(
                text = text,
                style = TextStyle(
                    color = Color.White,
                    fontSize = fontSize.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto
                )
            )
        }
    }
}
