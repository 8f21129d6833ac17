/*
 * Draws a login form with Jetpack Compose. It reads email, password, a loading flag and a message
 * from a UiState and holds no form state of its own. Every edit, the login click and each
 * navigation request is passed back through the lambdas it receives, so the caller owns all state
 * changes and the login logic. A scrolling column stacks an app bar, a logo, a title, the two
 * input fields, an animated message line, the login button, a forgot-password link and a sign-up
 * prompt.
 */
package com.symerix.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.symerix.ui.components.AniStationAppBar2
import com.symerix.ui.components.AniStationButton
import com.symerix.ui.components.TextBox2
import com.symerix.ui.components.TextBoxPassword
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

/**
 * The fields show uiState.email and uiState.password, so typed text appears only after the caller
 * writes the new value back into the uiState it passes in. If onEmailChange or onPasswordChange
 * ignores its argument, the fields stay unchanged.
 */
@Composable
internal fun LoginScreen(
    uiState: UiState,
    navigateToSignUp: () -> Unit,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    navHostController: NavHostController,
    navigateToForgotPassword: () -> Unit,
    onLoginClick: () -> Unit
) {
    Surface(modifier = Modifier.fillMaxSize(), color = Utils.customBlack) {
        // The padding is applied before verticalScroll, so the 10dp side and 20dp top and bottom
        // margins sit outside the scrolling area. Content taller than the screen scrolls instead
        // of being clipped.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp, vertical = 20.dp)
                .verticalScroll(state = rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AniStationAppBar2(
                title = "",
                navHostController = navHostController
            )

            Image(
                painter = painterResource(id = com.symerix.ui.R.drawable.anistation_logo),
                contentDescription = stringResource(id = com.symerix.ui.R.string.anistation_logo),
                modifier = Modifier.size(60.dp)
            )

            Text(
                text = stringResource(id = com.symerix.ui.R.string.login),
                modifier = Modifier.padding(top = 10.dp),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 25.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto,
                    textAlign = TextAlign.Center
                )
            )

            // fillMaxWidth(0.9f) takes 90% of the width left after the column padding. For
            // example, a 360dp screen minus 2 × 10dp leaves 340dp, so the field is 306dp wide.
            // ImeAction.Next asks the keyboard for a next action instead of done, and
            // KeyboardType.Email requests an email keyboard layout.
            TextBox2(
                modifier = Modifier
                    .fillMaxWidth(0.9f)
                    .padding(top = 20.dp, bottom = 10.dp),
                value = uiState.email,
                label = stringResource(id = com.symerix.ui.R.string.email),
                onChange = onEmailChange,
                isSingleLine = true,
                keyboardType = KeyboardType.Email,
                leadingIcon = com.symerix.ui.R.drawable.email,
                imeAction = ImeAction.Next
            )
            // Uses the same 90% width as the email field so the two align. It has no top padding
            // because the email field's 10dp bottom padding already separates them.
            TextBoxPassword(
                modifier = Modifier
                    .fillMaxWidth(0.9f),
                value = uiState.password,
                hintText = stringResource(id = com.symerix.ui.R.string.password),
                onChange = onPasswordChange,
                leadingIcon = com.symerix.ui.R.drawable.password
            )

            Spacer(modifier = Modifier.height(5.dp))

            // The message line is composed only while errorOrSuccess is non-empty, and it animates
            // in and out when that changes. Whatever the message says, it is drawn in red and cut
            // to two lines ending in an ellipsis.
            AnimatedVisibility(
                visible = uiState.errorOrSuccess.isNotEmpty()
            ) {
                Text(
                    text = uiState.errorOrSuccess,
                    style = TextStyle(
                        color = Color.Red,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto,
                        textAlign = TextAlign.Center
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            // The button is 80% of the available width and 60dp tall. uiState.isLoading is handed
            // straight to it, and every click goes to onLoginClick.
            AniStationButton(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(60.dp),
                text = stringResource(id = com.symerix.ui.R.string.login),
                textSize = 16,
                backgroundColor = Utils.blue,
                isLoading = uiState.isLoading,
                onClick = onLoginClick
            )

            // The method reference is passed directly, so tapping anywhere in the padded text area
            // calls navigateToForgotPassword.
            Text(
                text = stringResource(id = com.symerix.ui.R.string.forgot_password),
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .clickable(
                        onClick = navigateToForgotPassword
                    ),
                style = TextStyle(
                    color = Utils.blue,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
            )

            // weight(2f) asks the column to give this row its remaining height. Alignment.Bottom
            // then places the sign-up prompt at the bottom of that space, centred horizontally.
            Row(
                modifier = Modifier
                    .weight(2f)
                    .fillMaxWidth()
                    .padding(10.dp),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = stringResource(id = com.symerix.ui.R.string.new_to_anistation),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto
                    )
                )

                // Only the sign-up word is clickable, not the text before it. The lambda forwards
                // each tap to navigateToSignUp.
                Text(
                    text = stringResource(id = com.symerix.ui.R.string.sign_up),
                    modifier = Modifier
                        .clickable(
                            onClick = {
                                navigateToSignUp()
                            }
                        ),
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


/**
 * Renders the screen in the IDE preview with a default UiState, no-op callbacks and a fresh
 * navigation controller. The message line stays hidden and the fields show whatever UiState()
 * holds by default.
 */
@Composable
@Preview(showSystemUi = true)
fun LoginScreenPreview() {
    LoginScreen(
        uiState = UiState(),
        navigateToSignUp = {},
        onEmailChange = {},
        onPasswordChange = {},
        navHostController = rememberNavController(),
        navigateToForgotPassword = {},
        onLoginClick = {}
    )
}
