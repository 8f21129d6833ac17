/*
 * Draws a poor-connection banner: a rounded dark bar holding a yellow icon and bold white text,
 * both taken from the poor_connection string. The outer Box claims all the space it is given and
 * pins the bar to the bottom centre. Placed inside a Column, it would push aside the remaining
 * siblings instead of overlapping them.
 */
package com.symerix.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.symerix.ui.R
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

/**
 * Poor-connection banner. It fills its parent and sits at the bottom centre, so callers draw it
 * over their content while the connection is LOSING.
 */
@Composable
fun ConnectionLosingComp() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // fillMaxWidth(0.9f) leaves 5% of the width empty on each side. The bottom padding comes
        // before Surface's own background in the modifier chain, so those 20 dp stay empty below
        // the bar and lift it off the bottom edge.
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .padding(bottom = 20.dp),
            shape = RoundedCornerShape(10.dp),
            color = Utils.customLightBlack
        ) {
            Row(
                modifier = Modifier.padding(10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon and the text read the same string resource, so the banner stays
                // consistent in every locale. The text's 10 dp start padding is the gap after the
                // 20 dp icon.
                Icon(
                    painter = painterResource(id = R.drawable.connection_losing),
                    contentDescription = stringResource(R.string.poor_connection),
                    modifier = Modifier.size(20.dp),
                    tint = Utils.yellow
                )
                Text(
                    text = stringResource(R.string.poor_connection),
                    modifier = Modifier.padding(start = 10.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto
                    )
                )
            }
        }
    }
}
