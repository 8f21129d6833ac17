/*
 * Draws the sign-up form as a stateless composable: every shown value is read from the passed
 * UiState, and every edit or tap is handed back through a callback. The caller owns the state and
 * must pass a new UiState after each change for the fields, message and loading flag to update.
 * The content is one scrolling column holding an app bar, logo, title, four input fields, a status
 * message, the sign-up button and a link to the login screen. The preview renders it with a
 * default UiState and empty callbacks.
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
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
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
import com.symerix.ui.components.TextBoxPassword
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

/**
 * The body is a single Surface expression filling the screen. No input is checked here; any checks
 * belong to whoever handles onSignUpClick and sets uiState.errorOrSuccess.
 */
@Composable
fun SignUpScreen(
    uiState : UiState,
    onNameChange : (String)->Unit,
    onEmailChange : (String)->Unit,
    onPasswordChange : (String)->Unit,
    onRePasswordChange : (String)->Unit,
    navigateToLoginScreen: ()->Unit,
    navHostController: NavHostController,
    onSignUpClick : ()->Unit
) = Surface(
    modifier = Modifier.fillMaxSize(),
    color = Utils.customBlack
) {
    // verticalScroll keeps the lower fields and the button reachable when the content is taller
    // than the screen, for example while the soft keyboard is open.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 10.dp, vertical = 20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The title is empty, so the bar shows no heading; navHostController is used only by this
        // bar.
        AniStationAppBar2(title = "", navHostController = navHostController)

        Image(
            painter = painterResource(id = R.drawable.anistation_logo),
            contentDescription = stringResource(R.string.anistation_logo),
            modifier = Modifier.size(60.dp)
        )
        Text(
            modifier = Modifier.padding(top = 10.dp),
            text = stringResource(id = R.string.sign_up),
            style = TextStyle(
                color = Color.White,
                fontSize = 25.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = roboto,
                textAlign = TextAlign.Center
            )
        )

        // Only this field sets isLeadingIconEnabled explicitly, and only this field capitalizes
        // sentences, so typed names start with a capital letter.
        TextBox2(modifier = Modifier
            .fillMaxWidth(0.9f)
            .padding(top = 20.dp, bottom = 10.dp),
            value = uiState.name,
            label = stringResource(id = R.string.name),
            isLeadingIconEnabled = true,
            onChange = onNameChange,
            leadingIcon = R.drawable.name,
            imeAction = ImeAction.Next,
            capitalization = KeyboardCapitalization.Sentences)

        // KeyboardType.Email asks for an email-oriented keyboard; ImeAction.Next moves focus on to
        // the password field.
        TextBox2(modifier = Modifier
            .fillMaxWidth(0.9f)
            .padding(bottom = 10.dp),
            value = uiState.email,
            label = stringResource(id = R.string.email),
            onChange = onEmailChange,
            keyboardType = KeyboardType.Email,
            leadingIcon = R.drawable.email,
            imeAction = ImeAction.Next)

        // This field writes to uiState.password, while the field below writes to
        // uiState.rePassword; nothing on this screen compares the two.
        TextBoxPassword(modifier = Modifier
            .fillMaxWidth(0.9f)
            .padding(bottom = 10.dp),
            value = uiState.password,
            hintText = stringResource(id = R.string.password),
            onChange = onPasswordChange,
            leadingIcon = R.drawable.password,
            imeAction = ImeAction.Next)

        // No imeAction is passed, so the last field uses TextBoxPassword's default. It has no
        // bottom padding because the Spacer below supplies the gap.
        TextBoxPassword(modifier = Modifier
            .fillMaxWidth(0.9f),
            value = uiState.rePassword,
            hintText = stringResource(id = R.string.retype_password),
            onChange = onRePasswordChange,
            leadingIcon = R.drawable.password
        )

        // This spacer and the one after the message keep the message area evenly spaced above the
        // button.
        Spacer(Modifier.height(10.dp))

        // A single string carries both error and success text, so both appear in the same red
        // style. An empty string hides the text with an animation.
        AnimatedVisibility(visible = uiState.errorOrSuccess.isNotEmpty()) {
            // maxLines = 2 with Ellipsis caps the message height, so a long message cannot push
            // the button further down.
            Text(
                text = uiState.errorOrSuccess,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyle(
                    color = Color.Red,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto,
                    textAlign = TextAlign.Center
                )
            )
        }
        Spacer(Modifier.height(10.dp))

        // isLoading is passed straight through from uiState. How the button reacts while loading
        // is decided inside AniStationButton.
        AniStationButton(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .height(60.dp),
            text = stringResource(id = R.string.sign_up),
            textSize = 16,
            backgroundColor = Utils.blue,
            isLoading = uiState.isLoading,
            onClick = onSignUpClick
        )

        // This centered row places the prompt text and the login link next to each other.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.have_an_account),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
            )
            // Only this text is clickable, and tapping it calls navigateToLoginScreen.
            Text(
                modifier = Modifier.clickable(onClick = {
                    navigateToLoginScreen()
                }),
                text = stringResource(id = R.string.login),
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
/**
 * The callbacks are empty and UiState() is never replaced, so typing in the preview changes
 * nothing on screen. rememberNavController supplies the controller the app bar needs.
 */
@Preview
@Composable
fun SignUpScreenPreview() {
    SignUpScreen(uiState = UiState(), onNameChange = {}, onPasswordChange = {}, onEmailChange = {}, onRePasswordChange = {}, onSignUpClick = {}, navigateToLoginScreen = {}, navHostController = rememberNavController())
}
