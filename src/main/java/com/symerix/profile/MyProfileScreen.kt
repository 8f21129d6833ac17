/*
 * Renders a read-only profile page in Compose from a UiState: an app bar, a circular avatar loaded
 * asynchronously, and four labelled, non-editable boxes for name, email, user id and device id.
 * MyProfileScreen reads uiState.loading twice. Inside the scrolling Column it hides the avatar and
 * fields while loading, and after the Surface it emits LoadingComp. TextBoxDisabled is the shared
 * display box used for every value.
 */
package com.symerix.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import coil.compose.AsyncImage
import com.symerix.ui.R
import com.symerix.ui.components.AniStationAppBar2
import com.symerix.ui.components.LoadingComp
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

/**
 * innerPadding is applied before the extra 10 dp side padding, so content clears whatever insets
 * the caller passes. navHostController is only handed on to the app bar.
 */
@Composable
fun MyProfileScreen(
    innerPadding: PaddingValues,
    navHostController: NavHostController,
    uiState: UiState
) {
    // The full-size Surface paints Utils.customBlack behind everything, including the padded
    // margins.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Utils.customBlack
    ) {
        // Modifier order matters here: both paddings come before verticalScroll, so they inset the
        // scrolling viewport instead of scrolling away with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(start = 10.dp, end = 10.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The app bar sits outside the loading check, so it stays visible while data loads.
            AniStationAppBar2(
                title = stringResource(R.string.my_profile),
                navHostController = navHostController
            )

            // While loading is true, the column holds only the app bar. The avatar and the fields
            // appear once loading turns false.
            if (!uiState.loading){
                // The 180 dp CircleShape clips the avatar. ContentScale.Crop fills that circle
                // without distortion by cutting off whatever overflows.
                Surface(
                    modifier = Modifier.size(180.dp),
                    shape = CircleShape
                ) {
                    AsyncImage(
                        model = uiState.avatar,
                        contentDescription = stringResource(R.string.profile_image),
                        modifier = Modifier
                            .fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
                // Each label starts 28 dp in. Its value text starts at 20 dp (box padding) plus 15
                // dp (row padding), which is 35 dp, so labels sit 7 dp left of the values.
                Text(
                    text = stringResource(R.string.username),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 28.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto,
                        textAlign = TextAlign.Start
                    )
                )
                TextBoxDisabled(uiState.name)
                Text(
                    text = stringResource(R.string.email),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 28.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto,
                        textAlign = TextAlign.Start
                    )
                )
                TextBoxDisabled(uiState.email)

                Text(
                    text = stringResource(R.string.user_id),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 28.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto,
                        textAlign = TextAlign.Start
                    )
                )
                TextBoxDisabled(uiState.userId)

                Text(
                    text = stringResource(R.string.device_id),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 28.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto,
                        textAlign = TextAlign.Start
                    )
                )
                TextBoxDisabled(uiState.deviceId)
            }
        }
    }
    // LoadingComp is emitted outside the Surface, at the function's top level. Where it lands
    // relative to the screen therefore depends on the caller's layout.
    if (uiState.loading){
        LoadingComp()
    }
}

/**
 * TextBoxDisabled only shows a string; it takes no input and has no callbacks.
 */
@Composable
fun TextBoxDisabled(value: String) {
    // The padding comes after height(78.dp), and Surface draws its shape inside the given
    // modifier. The visible rounded box is therefore 78 − 8 − 10 = 60 dp tall and 40 dp narrower
    // than the available width.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(78.dp)
            .padding(start = 20.dp, end = 20.dp, top = 8.dp, bottom = 10.dp),
        shape = RoundedCornerShape(15.dp),
        color = Utils.customLightBlack
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 15.dp, end = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Half-alpha white makes the value read as dimmed compared with the fully white
            // labels.
            Text(
                text = value,
                style = TextStyle(
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto,
                )
            )
        }
    }
}

/**
 * PreviewLightDark renders the screen once in light mode and once in dark mode, using empty
 * padding, a fresh NavController and UiState's default values.
 */
@PreviewLightDark
@Composable
private fun MyProfileScreenPreview(){
    MyProfileScreen(PaddingValues(), rememberNavController(), UiState())
}
