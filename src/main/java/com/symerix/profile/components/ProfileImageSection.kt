/*
 * Draws a profile header in the top 30% of the available height. When both the image string and
 * user name are present it shows a circular, cropped avatar loaded asynchronously, with a
 * single-line bold white name under it; otherwise it shows a spinner between spacers. A
 * fixed-width button that forwards taps to onClick follows in both cases.
 */
package com.symerix.profile.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.symerix.ui.R
import com.symerix.ui.components.AniStationButton
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

@Composable
fun ProfileImageSection(profileImage: String, buttonTitle: String, userName: String, onClick: () -> Unit){
    Column(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(0.3f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both values must be non-empty to show the avatar branch, so a name without an image, or
        // an image without a name, still shows the spinner.
        if (userName != "" && profileImage != ""){
            Surface(
                modifier = Modifier.size(120.dp),
                shape = CircleShape,
                color = Utils.customLightBlack
            ) {
                AsyncImage(
                    model = profileImage,
                    contentDescription = stringResource(id = R.string.profile_image),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            // The name is cut with an ellipsis rather than wrapped. Its size is 18sp only when
            // buttonTitle equals the localized edit_profile text, and 14sp otherwise, so callers
            // must pass exactly that resource string to get the larger size.
            Text(text = userName, modifier = Modifier.padding(top = 10.dp), overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1,
                style = TextStyle(
                    color = Color.White,
                    fontSize = if (buttonTitle == stringResource(id = R.string.edit_profile)) 18.sp else 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto

                )
            )
        }else{
            // Profile data not available yet: show a loading indicator
            Spacer(modifier = Modifier.height(60.dp))
            // Padding comes after size, so it shrinks the drawing area inside the 35dp box instead
            // of enlarging it.
            CircularProgressIndicator(
                modifier = Modifier.size(35.dp).padding(vertical = 8.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
            Spacer(modifier = Modifier.height(60.dp))
        }
        // The button sits outside the if/else, so it stays visible and clickable while the spinner
        // is showing.
        AniStationButton(
            Modifier.width(120.dp).padding(top = 10.dp),
            buttonTitle,
            14,
            Utils.blue
        ) {
            onClick()
        }
    }
}

@Preview
@Composable
fun ProfileImageSectionPreview() {
    // Both strings are non-empty, so the preview renders the avatar branch rather than the
    // spinner.
    ProfileImageSection("abc", "Edit", "Sample User"){

    }
}
