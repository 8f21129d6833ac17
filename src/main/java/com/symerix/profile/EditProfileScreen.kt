/*
 * Shows a profile-editing form: a tappable avatar, an editable username, a read-only email and an
 * update button. It holds no profile data itself; every value is read from uiState, and every
 * change is passed to the caller through the lambda parameters. Two local flags drive the
 * overlays: isSheetOpen shows the avatar picker sheet, and visible shows the empty-username
 * message bar. On first composition it asks for the avatar list and reports the profile as
 * visited; after that it only redraws from whatever uiState and avatarList the caller supplies.
 */
package com.symerix.profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import coil.compose.AsyncImage
import com.symerix.profile.components.AvatarCard
import com.symerix.ui.R
import com.symerix.ui.components.AniStationAppBar2
import com.symerix.ui.components.AniStationButton
import com.symerix.ui.components.LoadingComp
import com.symerix.ui.components.MessageBar
import com.symerix.ui.components.TextBoxNoLeadingIcon
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.model.Avatar

/**
 * Stateless toward its data: the name field, avatar and messages show only what uiState holds, so
 * a typed edit or a picked avatar appears only once the caller feeds a new uiState back in.
 */
@Composable
fun EditProfileScreen(
    innerPadding: PaddingValues,
    navHostController: NavHostController,
    getAvatars: () -> Unit,
    avatarList: List<Avatar>?,
    updateUserData: () -> Unit,
    onNameChange: (String) -> Unit,
    setAvatar: (String) -> Unit,
    setProfileVisited: (Boolean) -> Unit,
    uiState: UiState
) {
    // Kept for the MessageBar strings at the end, which are read through the context instead of
    // through stringResource.
    val context = LocalContext.current
    // True while the empty-username bar is shown; the update button sets it and the bar's dismiss
    // callback clears it.
    var visible by remember {
        mutableStateOf(false)
    }

    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition, so avatars are fetched and the visit is recorded a single time per entry.
    LaunchedEffect(key1 = Unit) {
        getAvatars()
        setProfileVisited(true)
    }

    // Opened by tapping the avatar; closed either by dismissing the sheet or by choosing an avatar
    // in AvatarCard.
    var isSheetOpen by remember { mutableStateOf(false) }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Utils.customBlack
    ) {
        // The scroll modifier comes after both paddings, so the padded area is what scrolls, and a
        // long form stays reachable on short screens.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(start = 10.dp, end = 10.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AniStationAppBar2(
                title = stringResource(R.string.edit_profile),
                navHostController = navHostController
            )
            // While loading, the whole form is left out and only the app bar and the LoadingComp
            // below are shown.
            if (!uiState.loading) {
                Surface(
                    shape = CircleShape,
                    color = Utils.customLightBlack,
                    modifier = Modifier
                        .size(180.dp)
                        .clickable {
                            // Only opens the sheet; the avatar list was already requested by the
                            // LaunchedEffect.
                            isSheetOpen = true
                        }
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Box draws its children in order, so the image is at the bottom, the
                        // half-transparent black layer dims it, and the white edit icon sits on
                        // top where it stays visible on any picture.
                        AsyncImage(
                            model = uiState.avatar,
                            contentDescription = stringResource(
                                R.string.profile_image
                            ),
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                        Box(
                            modifier = Modifier
                                .background(Color.Black.copy(alpha = 0.5f))
                                .fillMaxSize()
                        )
                        Icon(
                            painter = painterResource(
                                id = R.drawable.edit
                            ),
                            contentDescription = stringResource(
                                R.string.edit_avatar
                            ),
                            tint = Color.White
                        )
                    }
                }
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = stringResource(R.string.username),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 28.dp, top = 15.dp, bottom = 8.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto,
                        textAlign = TextAlign.Start
                    )
                )
                // Each keystroke is forwarded to onNameChange; the field shows uiState.name, so
                // text appears only after the caller updates that state.
                TextBoxNoLeadingIcon(
                    value = uiState.name,
                    onChange = { onNameChange(it) },
                    imeAction = ImeAction.Done
                )
                Text(
                    text = stringResource(R.string.email),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 28.dp, top = 15.dp, bottom = 8.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto,
                        textAlign = TextAlign.Start
                    )
                )
                // Shows the email with no change callback, so the user cannot change it here.
                TextBoxDisabled(uiState.email)
                Spacer(modifier = Modifier.height(20.dp))
                AniStationButton(
                    modifier = Modifier.fillMaxWidth(0.8f).height(55.dp),
                    text = stringResource(R.string.update),
                    textSize = 15,
                    backgroundColor = Utils.blue
                ) {
                    // isNotEmpty checks only the length, so for example a name of "  " passes and
                    // updateUserData is called; only a zero-length name shows the message bar.
                    if (uiState.name.isNotEmpty()) {
                        updateUserData()
                    } else {
                        visible = true
                    }
                }
                // A failed update's message shows under the button while errorOrSuccess is
                // non-empty, in red as on the change password screen.
                AnimatedVisibility(uiState.errorOrSuccess.isNotEmpty()) {
                    Text(
                        text = uiState.errorOrSuccess,
                        modifier = Modifier.padding(top = 10.dp),
                        style = TextStyle(
                            color = Color.Red,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = roboto
                        )
                    )
                }
            }
            // Created outside the isSheetOpen check so the same state is kept across openings;
            // skipPartiallyExpanded makes the sheet open straight to full height.
            val sheetState = rememberModalBottomSheetState(
                skipPartiallyExpanded = true
            )

            // Sits outside the loading check, so an open sheet stays shown while loading is true.
            if (isSheetOpen) {
                ModalBottomSheet(
                    onDismissRequest = {
                        isSheetOpen = false
                    },
                    sheetState = sheetState,
                    containerColor = Utils.customLightBlack
                ) {
                    // With a null list the sheet opens with no content; an empty list still
                    // reaches AvatarCard.
                    if (avatarList != null) {
                        AvatarCard(
                            avatarUrlList = avatarList,
                            selectedAvatar = { setAvatar(it) },
                            onClick = { isSheetOpen = false }
                        )
                    }
                }
            }
            // Appended below the app bar in the same scrolling column, in the place the form takes
            // when it is not loading.
            if (uiState.loading) {
                LoadingComp()
            }
        }
    }

    // Placed after the Surface, not inside it, so its layout depends on the parent that hosts this
    // screen rather than on the scrolling column.
    MessageBar(
        message = context.getString(R.string.username_cannot_be_empty),
        visible = visible,
        color = Utils.errorRed,
        contentColor = Color.White,
        contentDescription = context.getString(R.string.username_cannot_be_empty)
    ) {
        // Clearing the flag here lets a later empty submit show the bar again.
        visible = false
    }
}

@Preview(showBackground = true)
@Composable
private fun EditProfileScreenPreview() {
    // Only name and email are given, so loading, avatar and errorOrSuccess keep their UiState
    // defaults; the empty avatarList means the sheet opens with an empty AvatarCard.
    EditProfileScreen(
        innerPadding = PaddingValues(),
        navHostController = rememberNavController(),
        getAvatars = {},
        avatarList = listOf(),
        updateUserData = {},
        onNameChange = {},
        setAvatar = {},
        setProfileVisited = {},
        uiState = UiState(
            name = "Sample User",
            email = "sample.user@mail.example"
        )
    )
}
