/*
 * Shows a list of comments as rounded dark cards, each with an avatar, the author's name, a
 * relative time and up to two lines of text. CommentsCard builds the lazy list and hands the
 * signed-in user and the same three callbacks to every CommentsCardItem. Each item compares the
 * user's email with the comment's email to decide whether to show an options button. Pressing that
 * button calls setDialog, setCommentSheet and setSelectedComment in that order. Every comment must
 * carry a non-null timeStamp, userName and comment text, because the code asserts them with !!.
 */
package com.symerix.watch.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.google.firebase.auth.FirebaseUser
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.constants.commentsTimeStamp
import com.symerix.util.model.Comment

@Composable
fun CommentsCard(
    modifier: Modifier = Modifier,
    commentsList: List<Comment>,
    user: FirebaseUser?,
    setSelectedComment: (Comment) -> Unit,
    setDialog: (Boolean) -> Unit,
    setCommentSheet: (Boolean) -> Unit
) {

    // The list is capped at 75% of the height it is given, and only the rows in view are composed.
    LazyColumn(
        modifier = modifier.fillMaxHeight(0.75f),
        reverseLayout = false,
        contentPadding = PaddingValues(5.dp)
    ) {

        // Joining email and timeStamp into the key keeps a row's state tied to the same comment
        // when the list changes. Two comments from the same email with the same millisecond would
        // give a duplicate key, and LazyColumn throws on duplicate keys.
        items(items = commentsList, key = {
            it.email + it.timeStamp!!
        }) {
            CommentsCardItem(
                comment = it,
                setSelectedComment = setSelectedComment,
                user = user,
                setDialog = setDialog,
                setCommentSheet = setCommentSheet
            )
        }
    }

}

/**
 * Draws one comment; it reads only the fields of the comment and the user's email, and forwards
 * every click to the callbacks.
 */
@Composable
fun CommentsCardItem(
    comment: Comment,
    setSelectedComment: (Comment) -> Unit,
    user: FirebaseUser?,
    setDialog: (Boolean) -> Unit,
    setCommentSheet: (Boolean) -> Unit
) {

    // Elapsed milliseconds since the comment was posted, taken at composition time, so the label
    // changes only when the item recomposes.
    val time = System.currentTimeMillis() - comment.timeStamp!!
    // The elapsed time and the comment itself are both passed in to produce the label text.
    val timeStamp = commentsTimeStamp(time, comment)

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(Alignment.CenterVertically)
            .padding(start = 10.dp, top = 5.dp, end = 10.dp),
        shape = RoundedCornerShape(12.dp),
        color = Utils.customBlack
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(Alignment.CenterVertically)
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            AsyncImage(
                model = comment.profileImage,
                contentDescription = stringResource(id = com.symerix.ui.R.string.profile),
                modifier = Modifier
                    .size(30.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            // In a Row this width is a fraction of the space left after the avatar, so 10% stays
            // free for the options button.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.9f)
                    .padding(start = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The trailing bullet separates the name from the time text that follows in
                    // the same row.
                    val userName = comment.userName!! + " • "
                    Text(
                        text = userName,
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto
                        )
                    )

                    Text(
                        text = timeStamp,
                        style = TextStyle(
                            color = Color.White.copy(alpha = .5f),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = roboto,
                        )
                    )
                }

                val commentText = comment.comment!!
                // Long comments are cut at two lines with an ellipsis rather than growing the
                // card.
                Text(
                    text = commentText,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }

            // Only the author of a comment gets the options button
            if (user?.email == comment.email) {
                // Any tap opens the dialog, closes the comment sheet and records which comment it
                // is about. If user is null and the comment's email is also null, the comparison
                // is null == null, so the button is still shown.
                IconButton(
                    onClick = {
                        setDialog(true)
                        setCommentSheet(false)
                        setSelectedComment(comment)
                    },
                    content = {
                        Icon(
                            imageVector = Icons.Filled.MoreVert,
                            contentDescription = stringResource(
                                id = com.symerix.ui.R.string.show_more_option
                            ),
                            tint = Color.LightGray
                        )
                    }
                )
            }
        }
    }
}

@Preview
@Composable
private fun CommentsCardItemPreview() {
    // With user set to null the options button shows only if the comment's email is null. The
    // fixed 1000L timeStamp makes the elapsed time nearly the whole current epoch time.
    CommentsCardItem(
        comment = Comment("naruto", null, null, "symerix", null, 1000L, "Nice"),
        setSelectedComment = {},
        user = null,
        setDialog = {},
        setCommentSheet = {}
    )
}
