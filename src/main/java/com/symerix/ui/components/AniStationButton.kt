/*
 * Draws a fixed-size button with rounded corners, or a small spinner in its place while loading,
 * and includes a preview. The caller's colour is used for the enabled background and the same
 * colour at half alpha for the disabled one. Both the optional leading composable and the bold
 * text sit inside the button's content row. The caller handles clicks and decides when to show
 * loading.
 */
package com.symerix.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

@Composable
fun AniStationButton(
    modifier: Modifier = Modifier,
    text:String,
    textSize:Int = 12,
    backgroundColor:Color,
    fontColor:Color = Color.White,
    isEnabled:Boolean = true,
    isLoading:Boolean = false,
    customComposable: @Composable () -> Unit = {},
    onClick:()->Unit
) {
    val roundedCorner = RoundedCornerShape(10.dp)
    // Only the container colours are set here, so the disabled text and content colours stay at
    // the library defaults.
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = backgroundColor,
        disabledContainerColor = backgroundColor.copy(alpha = 0.5f)
    )
    // The caller's modifier comes first, so any size it already fixes, such as fillMaxWidth in the
    // preview, limits the later 80 by 45 dp size and wins over it.
    TextButton(
        onClick = onClick,
        modifier = modifier
            .width(80.dp)
            .height(45.dp),
        enabled = isEnabled,
        shape = roundedCorner,
        colors = buttonColors
    ) {
        // While loading, both customComposable and the text are hidden, and the spinner is always
        // white whatever fontColor is.
        if(isLoading.not()){
            // The default is an empty lambda and draws nothing, so the text stands alone unless
            // the caller supplies something to place before it.
            customComposable()
            Text(
                text = text,
                style = TextStyle(
                    color = fontColor,
                    fontSize = textSize.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto,
                )
            )
        } else{
            CircularProgressIndicator(
                modifier = Modifier.size(25.dp),
                color = Color.White,
                strokeWidth = 3.dp
            )
        }
    }
}

@Preview
@Composable
fun AniStationButtonPreview() {
    // The trailing lambda is the empty onClick handler.
    AniStationButton(modifier = Modifier.fillMaxWidth(), text = "Update password", backgroundColor = Utils.blue) {

    }
}
