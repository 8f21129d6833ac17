/*
 * Shows an about page once `uiState.about` has loaded, and a loading indicator until then. When
 * loaded, it renders a scrollable, centered column: an app bar, a picture, a description and three
 * logo images. Tapping a logo opens that link through the platform URI handler. The preview passes
 * a filled `About` so the loaded layout is drawn.
 */
package com.symerix.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.symerix.ui.R
import com.symerix.ui.components.AniStationAppBar2
import com.symerix.ui.components.LoadingComp
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.model.About

@Composable
fun AboutScreen(innerPadding: PaddingValues, uiState: UiState, navHostController: NavHostController) {

    // The handler is read during composition and captured by the click lambdas below. It is only
    // used when a logo is tapped.
    val handler = LocalUriHandler.current

    // A null `about` is the only signal for the loading state, so no layout is drawn until it is
    // set.
    if (uiState.about != null)
        // Modifiers apply in order, so the background covers only the area inside both paddings.
        // Because `verticalScroll` comes last, the padded frame stays fixed while the content
        // scrolls within it.
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(20.dp).background(Utils.customBlack)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The app bar sits inside the scrolling column, so it scrolls away with the rest of
            // the content.
            AniStationAppBar2(title = stringResource(R.string.about), navHostController = navHostController)

            Image(
                painter = painterResource(R.drawable.about_pic),
                contentDescription = stringResource(R.string.about)
            )

            // The bottom padding of 20dp separates the description from the GitHub logo below.
            Text(
                stringResource(R.string.description),
                modifier = Modifier.padding(bottom = 20.dp),
                style = TextStyle(
                    fontWeight = FontWeight.Normal, fontFamily = roboto,
                    color = Color.White,
                    fontSize = 14 .sp,
                    textAlign = TextAlign.Center,
                )
            )

            // The click lambda reads the link from `uiState` when the tap happens, not when the
            // image is composed. Each logo is tinted white to stand out on the dark background.
            Image(
                painter = painterResource(R.drawable.github),
                contentDescription = stringResource(R.string.github),
                modifier = Modifier.width(100.dp).height(50.dp).clickable(
                    onClick = { handler.openUri(uiState.about?.github!!) }),
                colorFilter = ColorFilter.tint(Color.White)
            )

            Spacer(Modifier.height(10.dp))

            // `spacedBy` with a centered alignment places the icons 20dp apart and centers them as
            // a group. Two 40dp icons plus the 20dp gap give a 100dp row, the same width as the
            // GitHub logo above.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top
            ) {

                Image(
                    painter = painterResource(R.drawable.instagram),
                    contentDescription = stringResource(R.string.instagram),
                    modifier = Modifier.width(40.dp).height(40.dp).clickable(
                        onClick = { handler.openUri(uiState.about?.instagram!!) }),
                    colorFilter = ColorFilter.tint(Color.White)
                )

                Image(
                    painter = painterResource(R.drawable.x),
                    contentDescription = stringResource(R.string.x),
                    modifier = Modifier.width(40.dp).height(40.dp).clickable(
                        onClick = { handler.openUri(uiState.about?.x!!) }),
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }

            // This spacer leaves room below the social row at the end of the scrollable content.
            Spacer(Modifier.height(20.dp))
        }
    else LoadingComp()
}

/**
 * The sample `About` makes the preview render the loaded branch instead of `LoadingComp`.
 */
@Preview(showSystemUi = true)
@Composable
private fun AboutScreenPreview() {
    AboutScreen(
        innerPadding = PaddingValues(0.dp, 0.dp),
        uiState = UiState(
            about = About(
                x = "https://www.x.com",
                instagram = "https://www.instagram.com",
                github = "https://www.github.com"
            )
        ),
        navHostController = rememberNavController()
    )
}
