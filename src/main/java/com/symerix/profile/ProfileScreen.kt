/*
 * Draws the profile screen in Compose and picks its content from the connection status in uiState:
 * the settings list when the connection is AVAILABLE or LOSING, NoConnectionComp when it is LOST,
 * and a loading view for any other status. Whether user is null decides the avatar, the name, the
 * main button and which settings cards appear. One remembered flag links the logout card to the
 * confirmation dialog. The dialog signs out of FirebaseAuth and then calls onLogOut. SettingsCard
 * draws each row, and a preview renders the signed-out layout.
 */
package com.symerix.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.symerix.profile.components.ProfileImageSection
import com.symerix.ui.R
import com.symerix.ui.components.AniStationAlertDialog
import com.symerix.ui.components.AniStationAppBar2
import com.symerix.ui.components.ConnectionLosingComp
import com.symerix.ui.components.LoadingComp
import com.symerix.ui.components.NoConnectionComp
import com.symerix.ui.theme.roboto
import com.symerix.util.connectivity.ConnectivityObserver
import com.symerix.util.constants.Utils
import com.symerix.util.constants.isLandscape

/**
 * State is hoisted to the caller: the screen reads uiState and user and sends every navigation
 * through the callbacks it receives; a null user is treated as signed out throughout.
 */
@Composable
fun ProfileScreen(
    innerPadding: PaddingValues,
    navHostController: NavHostController,
    uiState: UiState,
    user: FirebaseUser?,
    onLogOut: () -> Unit,
    navigateToEditScreen: () -> Unit,
    navigateToMyProfileScreen: () -> Unit,
    navigateToChangePasswordScreen: () -> Unit,
    navigateToAboutScreen: () -> Unit,
    welcomeScreen: () -> Unit
) {
    // Both this label and the button's click action at 105 come from user, so a null user gives
    // the login label and the welcome action, and a non-null user gives edit profile and the edit
    // screen.
    val buttonTitle = stringResource(
        if (user != null) {
            R.string.edit_profile
        } else R.string.login
    )
    // The logout card sets this to true and dismissing the dialog sets it back to false; it is
    // remembered so the dialog stays open across recompositions.
    val showLogoutDialog = remember { mutableStateOf(false) }
    // In landscape the column takes 98% of the width and is pushed in by a 100.dp start inset; in
    // portrait it takes the full width with no inset.
    val dynamicWidth = if (isLandscape()) 0.98f else 1f
    val dynamicColumnPadding = if (isLandscape()) 100.dp else 0.dp
    // Taken here because the click lambda is not composable, so it must use context.getString
    // instead of stringResource.
    val context = LocalContext.current
    // AVAILABLE and LOSING share one branch so the profile stays usable while the connection
    // weakens; only LOST replaces it.
    when (uiState.connectionStatus) {
        ConnectivityObserver.Status.AVAILABLE, ConnectivityObserver.Status.LOSING -> {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = Utils.customBlack
            ) {
                // Padding is applied in order: innerPadding, then the landscape inset, then 10.dp
                // on each side. In landscape the start edge is innerPadding start + 100.dp +
                // 10.dp. verticalScroll comes last, so the scrolled area sits inside all of that
                // padding.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(dynamicWidth)
                        .padding(innerPadding)
                        .padding(start = dynamicColumnPadding)
                        .padding(start = 10.dp, end = 10.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AniStationAppBar2(
                        title = stringResource(R.string.profile),
                        showBackButton = false,
                        navHostController = navHostController
                    )
                    // Default avatar shown when nobody is logged in
                    val avatar = if (user != null) uiState.avatar
                    else "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/Avatars%2Fpikachu_avatar.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
                    // Signed-out users see a prompt to log in where the name would be.
                    val name =
                        if (user != null) uiState.name else stringResource(R.string.login_to_sync)
                    // The trailing lambda is the button's click handler; it compares buttonTitle
                    // with the login string to pick between the welcome and edit actions.
                    ProfileImageSection(avatar, buttonTitle, name) {
                        if (buttonTitle == context.getString(R.string.login))
                            welcomeScreen()
                        else navigateToEditScreen()
                    }
                    // My profile and change password appear only for a signed-in user, while About
                    // appears in every case.
                    if (user != null) {
                        SettingsCard(
                            R.drawable.ic_profile,
                            stringResource(R.string.my_profile),
                            onClick = { navigateToMyProfileScreen() })

                        SettingsCard(
                            R.drawable.password,
                            stringResource(R.string.change_password),
                            onClick = { navigateToChangePasswordScreen() })
                    }

                    SettingsCard(
                        R.drawable.info,
                        stringResource(R.string.about),
                        onClick = { navigateToAboutScreen() })
                    // This card only opens the dialog; the actual sign-out happens in the dialog's
                    // onConfirm.
                    if (user != null) {
                        SettingsCard(
                            R.drawable.logout,
                            stringResource(R.string.logout),
                            onClick = { showLogoutDialog.value = true })
                    }
                    // Adds 50.dp below the last card in landscape only.
                    if (isLandscape()) {
                        Spacer(modifier = Modifier.height(50.dp))
                    }
                }
            }
            // Composable to show connection status when it's LOSING
            if (uiState.connectionStatus == ConnectivityObserver.Status.LOSING) {
                // It is emitted after the Surface, so the profile content stays on screen
                // alongside this indicator.
                ConnectionLosingComp()
            }
        }

        ConnectivityObserver.Status.LOST -> { // Composable to show connection status when it's LOST
            NoConnectionComp()
        }

        else -> { // Show Loading
            // Reached for any status other than AVAILABLE, LOSING or LOST.
            LoadingComp()
        }
    }

    // Placed outside the when so it is composed whatever the connection status; showDialog alone
    // controls whether it shows. On confirm, signOut runs before onLogOut, so the callback runs
    // after FirebaseAuth has cleared its current user.
    AniStationAlertDialog(
        title = stringResource(R.string.logout),
        text = stringResource(id = R.string.are_you_sure_you_want_to_logout),
        confirmText = stringResource(R.string.logout),
        dismissText = stringResource(R.string.cancel),
        showDialog = showLogoutDialog.value,
        onDismiss = { showLogoutDialog.value = false },
        onConfirm = {
            FirebaseAuth.getInstance().signOut()
            onLogOut()
        })
}


///***************** Composable for Simple Settings Card ************
@Composable
fun SettingsCard(
    icon: Int,
    title: String,
    isLoading: Boolean = false,
    loadingComp: Boolean = false,
    onClick: () -> Unit
) {
    // The whole card is 60.dp tall and full width, and clickable is applied to the Surface, so the
    // entire card is the tap target.
    val modifier = Modifier
        .fillMaxWidth()
        .height(60.dp)

    Surface(
        modifier = modifier.clickable { onClick() },
        shape = RoundedCornerShape(8.dp),
        color = Utils.customBlack,
    ) {
        // SpaceBetween sends the trailing arrow or spinner to the end edge, and the icon and title
        // share a row limited to 80% of the width.
        Row(
            Modifier
                .fillMaxSize()
                .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 10.dp)
                .clip(RoundedCornerShape(12.dp)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                Modifier.fillMaxWidth(fraction = 0.8f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = title,
                    modifier = Modifier.size(20.dp),
                    tint = Color.White
                )
                Text(
                    text = title, modifier = Modifier.padding(start = 10.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto
                    )
                )
            }
            // With loadingComp false the arrow always shows. With it true, isLoading swaps the
            // arrow for an 18.dp spinner. Every call in this screen leaves both flags at their
            // false defaults, so it shows the arrow.
            if (loadingComp) {
                if (!isLoading)
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_right),
                        contentDescription = stringResource(R.string.go),
                        tint = Color.White
                    )
                else {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        strokeWidth = 2.dp,
                        trackColor = Color.White
                    )
                }
            } else {
                Icon(
                    painter = painterResource(id = R.drawable.arrow_right),
                    contentDescription = stringResource(R.string.go),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * The preview passes a null user, so it shows the signed-out layout: the login button, the fixed
 * avatar, the login prompt and only the About card.
 */
@Preview
@Composable
private fun ProfileScreenPreview() {
    ProfileScreen(
        PaddingValues(),
        rememberNavController(),
        uiState = UiState("Jordan", connectionStatus = ConnectivityObserver.Status.AVAILABLE),
        null,
        onLogOut = {},
        navigateToEditScreen = {},
        navigateToMyProfileScreen = {},
        navigateToChangePasswordScreen = {},
        navigateToAboutScreen = {},
        welcomeScreen = {}
    )
}
