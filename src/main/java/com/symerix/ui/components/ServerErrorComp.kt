/*
 * Shows a full-screen server error state: a 250 dp illustration above bold white 18 sp Roboto
 * text, stacked and centered. Both the visible text and the image description come from the
 * server_error string resource, and the composable takes no parameters or state.
 */
package com.symerix.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.symerix.ui.R
import com.symerix.ui.theme.roboto

@Composable
fun ServerErrorComp(){

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The 100 dp bottom padding shifts the centered column upward, so the image and text sit
        // above the true middle of the screen.
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 100.dp),
            verticalArrangement = Arrangement.Center, horizontalAlignment  = Alignment.CenterHorizontally){
            
            // The same string is the image's content description, so screen readers announce the
            // error message for the illustration too.
            Image(painter = painterResource(id = R.drawable.no_results_found), contentDescription = stringResource(R.string.server_error), modifier = Modifier.size(250.dp))
            // The text color is fixed to white and no background is set here, so the text's
            // legibility depends on the surface beneath it.
            Text(
                text = stringResource(id = R.string.server_error),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 18.sp, fontWeight = FontWeight.Bold,
                    fontFamily = roboto
                )
            )

        }
    }
}

@Preview
@Composable
private fun ServerErrorCompPreview(){

    ServerErrorComp()
}
