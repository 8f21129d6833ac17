/*
 * Draws a change-password form: an app bar, fields for the current and new password, a one-line
 * status message and an update button. The screen keeps no state of its own. Field text, the
 * message and the loading flag all come from the passed UiState, and each edit or click goes out
 * through a callback. The caller must feed new values back into uiState for anything on screen to
 * change. A preview renders the form with a default UiState.
 */
package com.symerix.profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.symerix.ui.R
import com.symerix.ui.components.AniStationAppBar2
import com.symerix.ui.components.AniStationButton
import com.symerix.ui.components.TextBoxPassword
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

@Composable
fun ChangePasswordScreen(
    innerPadding: PaddingValues,
    navHostController: NavHostController,
    onCurrentPasswordChange: (String) -> Unit,
    onNewPasswordChange: (String) -> Unit,
    uiState: UiState,
    onClick: () -> Unit
) {
    // The Surface and the Column use the same colour, so the area outside the padded Column
    // matches the form behind it.
    Surface(
        modifier = Modifier
            .fillMaxSize(),
        color = Utils.customBlack
    ) {
        // The inner padding is applied before the horizontal padding and the background, so the
        // background covers only the padded area. verticalScroll lets the form scroll when its
        // content is taller than the space left.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 10.dp)
                .background(Utils.customBlack)
                .verticalScroll(rememberScrollState()),

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally

        ) {

            // The 20 dp bottom padding separates the app bar from the first password field.
            AniStationAppBar2(
                modifier = Modifier.padding(bottom = 20.dp),
                title = stringResource(R.string.change_password),
                navHostController = navHostController
            )

            // Width is 90% of the padded column. ImeAction.Next gives this field a Next key on the
            // keyboard, while the new-password field below uses Done.
            TextBoxPassword(
                modifier = Modifier
                    .padding(
                        vertical = 10.dp
                    )
                    .fillMaxWidth(.9f),
                value = uiState.currentPasswordState,
                hintText = stringResource(R.string.enter_current_password),
                imeAction = ImeAction.Next,
                leadingIcon = R.drawable.password,
                onChange = onCurrentPasswordChange
            )

            // This field has no vertical padding, so it sits directly under the first field's 10
            // dp bottom padding.
            TextBoxPassword(
                modifier = Modifier
                    .fillMaxWidth(.9f),
                value = uiState.newPasswordState,
                hintText = stringResource(R.string.enter_new_password),
                imeAction = ImeAction.Done,
                leadingIcon = R.drawable.password,
                onChange = onNewPasswordChange
            )

            Spacer(modifier = Modifier.height(10.dp))

            // The message appears only while errorOrSuccess is non-empty. Errors and success text
            // share this one field and are both drawn in red. A long message is cut to one line
            // with an ellipsis.
            AnimatedVisibility(uiState.errorOrSuccess.isNotEmpty()) {
                Text(
                    text = uiState.errorOrSuccess,
                    style = TextStyle(
                        color = Color.Red,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            // The button is 80% wide, narrower than the 90% fields. Its loading state follows
            // uiState.updating.
            AniStationButton(
                modifier = Modifier
                    .height(55.dp)
                    .fillMaxWidth(.8f),
                text = stringResource(R.string.update_password),
                textSize = 14,
                backgroundColor = Utils.blue,
                isLoading = uiState.updating) {
                    // onClick takes no arguments, so the caller must read both passwords from its
                    // own state.
                    onClick()
            }
        }
    }

}

/**
 * The no-op callbacks mean typing in the preview never changes the shown text.
 */
@Preview
@Composable
fun ChangePasswordScreenPreview() {
    ChangePasswordScreen(
        innerPadding = PaddingValues(0.dp),
        navHostController = rememberNavController(),
        onCurrentPasswordChange = {},
        onNewPasswordChange = {},
        uiState = UiState(),
        onClick = {}
    )
}
