/*
 * Draws a dark, scrollable welcome screen with a logo, a greeting that switches between two
 * localized strings every two seconds, and three ways to continue: skip, log in or sign up. A
 * remembered index, advanced by a LaunchedEffect coroutine, picks the greeting that AnimatedText
 * shows. Each change to the index recomposes that text. All navigation is handed to the caller's
 * lambdas. Only the skip path calls updateSettings and pops the back stack itself before it moves
 * on.
 */
package com.symerix.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.symerix.ui.R
import com.symerix.ui.components.AniStationButton
import com.symerix.ui.components.AnimatedText
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

@Composable
fun WelcomeScreen(
    navHostController: NavHostController,
    navigateToLoginScreen: () -> Unit,
    navigateToSignUpScreen: () -> Unit,
    navigateToInnerScreen: () -> Unit,
    updateSettings: () -> Unit
) {

    val context = LocalContext.current

    // The strings are resolved with the context once, inside remember, and are reused on every
    // recomposition. The list's size, two here, is the modulus for the index cycle, so the list
    // must not be empty.
    val dynamicText: MutableState<List<String>> = remember {
        mutableStateOf(
            listOf(
                context.getString(R.string.welcome),
                context.getString(R.string.welcome_japanese)
            )
        )
    }

    // This holds the position in dynamicText. Writing intValue recomposes only the code that reads
    // it, which here is the AnimatedText call.
    val index = remember { mutableIntStateOf(0) }

    // Cycles the greeting text every two seconds
    LaunchedEffect(Unit) {
        // yield gives other work a turn first. The initial delay keeps the first greeting on
        // screen for two seconds before the first switch.
        yield()
        delay(2000L)
        while (true) {
            // With two strings the index goes 0 → 1 → 0 → 1. The loop has no exit of its own. It
            // stops only when the effect is cancelled as the composable leaves composition.
            // Because the key is Unit, recomposition never restarts it.
            index.intValue = (index.intValue + 1) % dynamicText.value.size
            yield()
            delay(2000L)
        }
    }

    // This supplies the full-screen Utils.customBlack background behind the content.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Utils.customBlack
    ) {
        // verticalScroll lets the content scroll on short screens. Children of a scrolling column
        // get an unbounded height, so the fillMaxHeight(0.5f) halves below wrap their content
        // instead of each taking half the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The upper half holds the branding: the logo, with the rotating greeting under it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.5f),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The logo is shown at 80dp with rounded corners. Its contentDescription gives
                    // screen readers a label.
                    Image(
                        painter = painterResource(id = R.drawable.logo),
                        contentDescription = stringResource(id = R.string.anistation_logo),
                        modifier = Modifier
                            .size(80.dp)
                            .clip(RoundedCornerShape(10.dp))
                    )
                    // This gets the whole list plus the current index, so the greeting shown
                    // changes only when the index changes.
                    AnimatedText(
                        modifier = Modifier
                            .padding(10.dp)
                            .height(50.dp),
                        listOfText = dynamicText.value,
                        index = index.intValue
                    )
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.5f),
                contentAlignment = Alignment.TopStart
            ) {
                // Arrangement.Bottom pushes the buttons and the sign-up prompt to the bottom of
                // the lower half.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The order matters: settings are updated first, then the welcome destination
                    // is popped, so pressing back from the inner screen does not return here, and
                    // only then is the inner screen opened.
                    AniStationButton(
                        modifier = Modifier
                            .fillMaxWidth(0.8f)
                            .height(60.dp)
                            .padding(bottom = 5.dp),
                        text = stringResource(id = R.string.skip_for_now),
                        textSize = 16,
                        fontColor = Color.Black,
                        backgroundColor = Color.Yellow.copy(
                            alpha = 0.9f
                        ),
                        onClick = {
                            updateSettings()
                            navHostController.popBackStack()
                            navigateToInnerScreen()
                        }
                    )
                    // This is the separator text between the skip and login buttons.
                    Text(
                        text = stringResource(id = R.string.or),
                        style = TextStyle(
                            color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Normal,
                            fontFamily = roboto
                        )
                    )
                    // The login lambda is passed straight through. Unlike skip, nothing is popped,
                    // so back returns to this screen.
                    AniStationButton(
                        modifier = Modifier
                            .fillMaxWidth(0.8f)
                            .height(60.dp)
                            .padding(top = 5.dp),
                        text = stringResource(id = R.string.login),
                        textSize = 16,
                        backgroundColor = Utils.blue,
                        onClick = navigateToLoginScreen
                    )
                    // The row centres the sign-up prompt and its link on one line.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(id = R.string.new_to_anistation),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = roboto
                            )
                        )
                        // Only this word is clickable. Tapping it calls navigateToSignUpScreen,
                        // while the prompt text beside it does nothing.
                        Text(
                            modifier = Modifier.clickable(onClick = navigateToSignUpScreen),
                            text = stringResource(id = R.string.sign_up),
                            style = TextStyle(
                                color = Utils.blue,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = roboto
                            )
                        )
                    }
                }
            }
        }
    }
}
