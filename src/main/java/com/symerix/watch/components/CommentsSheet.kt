/*
 * Shows a bottom sheet that lists a video's comments and, for a signed-in user, lets them write
 * and post a new one. CommentsSheet keeps no state of its own. The caller passes the comment list
 * and the draft, and gets every change back through callbacks: edits go to onChange, and posting
 * calls addComment, clearComment, setCommentSheet(false) and getAllComments in that order. The
 * Firebase user decides two things: whether the cards can offer deletion, and whether the input
 * row or a sign-in prompt fills the bottom of the sheet.
 */
package com.symerix.watch.components

import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.google.firebase.auth.FirebaseAuth
import com.symerix.ui.R
import com.symerix.ui.components.TextBoxNoLeadingIcon
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.model.Comment

/**
 * The caller owns all of the state. The draft text is comment.comment, updated through onChange.
 * Sheet visibility goes through setCommentSheet, and the comment picked for deletion goes through
 * setSelectedComment and setDialog. Recomposing with new values is the only way the sheet's
 * content changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentsSheet(
    sheetState: SheetState,
    list: List<Comment>?,
    userProfile: String,
    onChange: (String) -> Unit,
    clearComment : () -> Unit,
    addComment: () -> Unit,
    setSelectedComment: (Comment) -> Unit,
    getAllComments: () -> Unit,
    comment: Comment,
    setDialog: (Boolean) -> Unit,
    setCommentSheet: (Boolean) -> Unit
) {

    // This is a plain read, not Compose state, so a sign-in or sign-out is picked up only when
    // something else recomposes the sheet. A null value means signed out.
    val currentUser = FirebaseAuth.getInstance().currentUser

    // Dismissing by swipe or outside tap only calls setCommentSheet(false), so the caller must
    // stop showing the sheet. The sheet is capped at 70% of the height, and the scrim is
    // transparent, so the screen behind stays visible.
    ModalBottomSheet(
        onDismissRequest = { setCommentSheet(false) },
        modifier = Modifier.fillMaxHeight(0.7f),
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
        containerColor = Utils.customLightBlack,
        scrimColor = Color.Transparent,

        ) {
        // The outer Box and Column fill the whole sheet. They stack the title, then the list or
        // placeholder, then the input area that takes the remaining height.
        Box(
            Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {

            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Text(
                    modifier = Modifier.padding(start = 20.dp, top = 0.dp, bottom = 5.dp),
                    text = stringResource(R.string.comments_text),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto
                    )
                )

                // A null list and an empty list are handled the same way, both showing the
                // placeholder. The placeholder column takes half of the height left at that point
                // in the column.
                if (list.isNullOrEmpty()) {

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(0.5f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.no_comments_yet),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = roboto,
                                textAlign = TextAlign.Center
                            )
                        )
                    }

                } else {

                    // The signed-in user goes to the cards, which show the delete option on that
                    // user's own comments.
                    CommentsCard(
                        commentsList = list,
                        user = currentUser,
                        setSelectedComment = setSelectedComment,
                        setDialog = setDialog,
                        setCommentSheet = setCommentSheet
                    )

                }

                // This Box fills whatever height the list or placeholder leaves, and BottomCenter
                // keeps the input row or sign-in prompt pinned to the bottom edge. For example, a
                // short list leaves empty space between the cards and the input.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(vertical = 10.dp),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // Only a signed-in user gets the avatar, text field and send button. A null
                    // user gets the prompt in the else branch instead.
                    if (currentUser != null) {
                        Row(
                            modifier = Modifier.wrapContentSize(Alignment.BottomCenter).padding(start = 10.dp, top = 2.dp, bottom = 10.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // userProfile is passed straight to Coil as the image model. The
                            // avatar is cropped to a 35 dp circle with a 1 dp white ring.
                            AsyncImage(
                                model = userProfile,
                                contentDescription = stringResource(R.string.profile_image),
                                modifier = Modifier
                                    .size(35.dp)
                                    .clip(CircleShape)
                                    .border(1.dp, Color.White, CircleShape)
                            )

                            // The value is comment.comment!!, so the draft text must be non-null
                            // whenever a user is signed in, or this line throws. ImeAction.Search
                            // makes the keyboard's action key call onSearch.
                            TextBoxNoLeadingIcon(
                                modifier = Modifier
                                    .fillMaxWidth(0.85f)
                                    .height(55.dp)
                                    .padding(start = 15.dp, end = 5.dp),
                                value = comment.comment!!,
                                label = stringResource(R.string.add_comment),
                                color = Utils.shimmerBlack,
                                onChange = onChange,
                                imeAction = ImeAction.Search,
                                onSearch = {
                                    if (!comment.comment.isNullOrBlank()) {
                                        // The guard reads comment.comment as it was at this
                                        // composition. A draft of "   " is blank and does nothing,
                                        // while "Nice" runs all four callbacks: post, reset the
                                        // draft, close the sheet, then reload the list.
                                        addComment()
                                        clearComment()
                                        setCommentSheet(false)
                                        getAllComments()
                                    }
                                },
                            )

                            // The send button repeats the keyboard Search action step for step. Keep
                            // both in the same order if either one changes.
                            IconButton(onClick = {
                                if (!comment.comment.isNullOrBlank()) {
                                    // This uses the same guard and order as onSearch, so a null or
                                    // blank draft is ignored here too.
                                    addComment()
                                    clearComment()
                                    setCommentSheet(false)
                                    getAllComments()
                                }
                            }) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_send),
                                    contentDescription = stringResource(R.string.post_comment),
                                    tint = Color.White
                                )
                            }

                        }
                    } else {

                        // When signed out, this fixed 75 dp rounded card stands where the input
                        // row would be, so the sheet keeps the same bottom layout.
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(75.dp)
                                .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
                            shape = RoundedCornerShape(12.dp),
                            color = Utils.customBlack
                        ) {
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(start = 0.dp),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {

                                Text(
                                    text = stringResource(R.string.please_sign_in),
                                    style = TextStyle(
                                        color = Color.White,
                                        fontSize = 15.sp,
                                        fontFamily = roboto,
                                        fontWeight = FontWeight.Bold
                                    )
                                )

                            }
                        }

                    }
                }

            }
        }

    }

}

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun CommentsSheetPreview() {
    // The list has one entry, so the preview renders the cards branch rather than the empty
    // placeholder. The draft is a non-null "Nice", which is what the text field's non-null value
    // requires if the preview resolves a signed-in user.
    CommentsSheet(
        sheetState = rememberModalBottomSheetState(),
        list = listOf(
            Comment("naruto", null, null, "sampleuser", null, 1000, "Superb")
        ),
        userProfile = "",
        onChange = {},
        setSelectedComment = {},
        getAllComments = {},
        comment = Comment("naruto", null, null, "symerix", null, 1000, "Nice"),
        setDialog = {},
        setCommentSheet = {},
        addComment = {},
        clearComment = {}
    )
}
