/*
 * Dims the whole screen and centres a loader, with two white text lines, bold 16 sp over regular
 * 12 sp, set just below it.
 */
package com.symerix.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.symerix.ui.R
import com.symerix.ui.components.LoadingComp
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

/**
 * Covers the home screen while the update downloads: the loader with the downloading and please
 * wait lines under it.
 */
@Composable
fun DownloadIndicator() {
    // Fills its parent with Utils.customBlack at 80 percent opacity, so the screen beneath stays
    // faintly visible; both children are centred on the same point.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Utils.customBlack.copy(alpha = 0.8f)),
        contentAlignment = Alignment.Center
    ) {
        // Drawn first, so the text column is painted over it wherever the two overlap.
        LoadingComp()
        // The column is centred with its padding included, so the 150 dp top padding puts the
        // middle of the text 75 dp below the centre of the screen.
        Column(
            modifier = Modifier.padding(top = 150.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The wording comes from string resources, and the two lines sit 5 dp apart.
            Text(
                text = stringResource(R.string.downloading),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto
                )
            )
            Text(
                text = stringResource(R.string.please_wait),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp,
                    fontFamily = roboto
                )
            )
        }
    }
}
