/*
 * Draws a forgot-password form that keeps no state of its own: it reads everything from the
 * UiState it is given and passes user actions back through two callbacks. The email field shows
 * uiState.email, so the text it displays changes only when the caller passes in an updated state.
 * A message row shows uiState.errorOrSuccess, and the submit button is driven by uiState.updating.
 */
package com.symerix.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.symerix.ui.R
import com.symerix.ui.components.AniStationAppBar2
import com.symerix.ui.components.AniStationButton
import com.symerix.ui.components.TextBox2
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

/**
 * The navController is used only by the app bar. Typed email goes out through onEmailChange, and
 * button presses go out through onClick.
 */
@Composable
fun ForgotPasswordScreen(navController: NavHostController, uiState: UiState, onEmailChange: (String) -> Unit, onClick: () -> Unit) {

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Utils.customBlack
    ) {
        // Because of verticalScroll, the column can scroll when its content is taller than the
        // screen, for example when the keyboard is open.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp, vertical = 20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            val forgetPassword = stringResource(R.string.forgot_password_heading)
            AniStationAppBar2(
                modifier = Modifier.padding(bottom = 20.dp),
                title = forgetPassword,
                navHostController = navController
            )

            // The field takes 90 percent of the column width, while the button below takes 80
            // percent. The email keyboard type and the Done action only change the soft keyboard
            // shown.
            TextBox2(
                modifier = Modifier.fillMaxWidth(0.9f),
                value = uiState.email,
                label = stringResource(id = R.string.enter_your_email),
                onChange = onEmailChange,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done,
                leadingIcon = R.drawable.email,
                isLeadingIconEnabled = true
            )

            Spacer(modifier = Modifier.height(10.dp))

            // The empty string is what hides the message. Any non-empty text fades in as one red
            // line of 13sp, and anything longer than one line is cut off with an ellipsis.
            AnimatedVisibility(
                visible = uiState.errorOrSuccess.isNotEmpty(),
            ) {
                Text(
                    text = uiState.errorOrSuccess,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color.Red,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto
                    )
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            // Both the enabled flag and the loading flag come from uiState.updating. While
            // updating is true, the button is disabled and shows loading; when it is false, the
            // button is enabled and shows no loading.
            AniStationButton(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(55.dp),
                text = stringResource(id = R.string.find_account),
                textSize = 14,
                backgroundColor = Utils.blue,
                onClick = onClick,
                isEnabled = !uiState.updating,
                isLoading = uiState.updating
            )
        }
    }
}

/**
 * The preview uses a default UiState, so the email is empty, the message is hidden and the button
 * is enabled.
 */
@Preview
@Composable
fun ForgotPasswordScreenPreview(){
    ForgotPasswordScreen(navController = rememberNavController(), uiState = UiState(), onClick = {}, onEmailChange = {})
}
