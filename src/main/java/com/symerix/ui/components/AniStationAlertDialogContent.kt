/*
 * Lays out a dialog body as a centred column: a bold white title, a dimmer centred subtitle, and a
 * full-width row of two equal buttons. The caller supplies every text and both callbacks. The grey
 * left button calls onDismiss and the red right one calls onConfirm, so the component keeps no
 * state of its own.
 */
package com.symerix.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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

/**
 * Body of [AniStationAlertDialog]: the title, the sub title and a row with the cancel button
 * (onDismiss) and the confirm button (onConfirm).
 */
@Composable
fun AniStationAlertDialogContent(
    title: String,
    subTitle: String,
    confirmButtonText: String,
    onDismiss: () -> Unit,
    cancelButtonText: String,
    onConfirm: () -> Unit
) {
    // The 20 dp padding frames the whole body, and the 15 dp gaps separate the title, the subtitle
    // and the button row. CenterHorizontally centres each child as a block, which is why the
    // subtitle also needs TextAlign.Center to centre its wrapped lines.
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            style = TextStyle(
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = roboto
            )
        )
        Text(
            text = subTitle,
            style = TextStyle(
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 14.sp,
                fontFamily = roboto,
                textAlign = TextAlign.Center
            )
        )
        // Both buttons take weight(1f), so they split the width left after the 10 dp gap evenly,
        // and a longer label never makes one button wider. Cancel comes first, so it sits on the
        // left and confirm on the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            AniStationButton(
                modifier = Modifier.weight(1f),
                text = cancelButtonText,
                textSize = 14,
                backgroundColor = Color.Gray,
                onClick = onDismiss
            )
            AniStationButton(
                modifier = Modifier.weight(1f),
                text = confirmButtonText,
                textSize = 14,
                backgroundColor = Utils.red,
                onClick = onConfirm
            )
        }
    }
}
