/*
 * Draws a fixed-height dark card that sums up a list of comments. If the list is null or empty, it
 * shows a centered "no comments" message. Otherwise it shows a count header and a one-line teaser
 * of the first comment, with that comment's avatar, user name and text. Tapping the card calls the
 * callback with true, so the caller decides whether to open the comment sheet. The card holds no
 * state and reads the list again on each recomposition.
 */
package com.symerix.watch.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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

import com.symerix.ui.R
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.model.Comment

/**
 * Null and empty lists are handled the same way. This card only ever passes true to
 * setCommentSheet, so whatever closes the sheet must pass false from somewhere else.
 */
@Composable
fun ViewCommentsCard(
    list: List<Comment>?,
    setCommentSheet: (Boolean) -> Unit
) {
    // The height is set before the padding, so the 92dp box keeps 72dp for its content once the
    // 10dp top and bottom insets are taken off. Because clickable comes after padding, only the
    // inset area responds to taps.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(92.dp)
            .padding(horizontal = 20.dp, vertical = 10.dp)
            .clickable {
                // The card only opens the sheet; it never sends false.
                setCommentSheet(true)
            },
        color = Utils.customLightBlack,
        shape = RoundedCornerShape(12.dp)
    ) {
        // isNullOrEmpty smart-casts list to non-null in the else branch. That is why list.size and
        // list.first() need no null handling, and first() cannot hit an empty list.
        if (list.isNullOrEmpty()) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.no_comments_yet),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto
                    )
                )
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 10.dp,
                        top = 8.dp,
                        end = 10.dp,
                        bottom = 0.dp
                    )
            ) {
                // The count is passed as a format argument to the comments string resource; for
                // example, a list of three comments fills in 3.
                Text(
                    text = stringResource(R.string.comments, list.size),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto
                    )
                )
                // Shows only the first comment as a teaser
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The image is clipped to a circle and then sized to 25dp. ContentScale.Crop
                    // fills the circle without stretching the picture.
                    AsyncImage(
                        model = list.first().profileImage,
                        contentDescription = stringResource(R.string.profile_image),
                        Modifier
                            .clip(CircleShape)
                            .size(25.dp),
                        contentScale = ContentScale.Crop
                    )
                    // CenterHorizontally centers the name and comment text against each other. The
                    // shorter of the two lines sits centered under the longer one rather than
                    // aligned to the left.
                    Column(
                        modifier = Modifier.padding(start = 8.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The first comment must have a non-null userName, or the !! throws during
                        // composition. A long name is cut to one line with an ellipsis.
                        Text(
                            text = list.first().userName!!,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle(
                                color = Color.White.copy(0.6f),
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = roboto
                            )
                        )
                        // The first comment must also have non-null comment text for the same
                        // reason, and it is cut to one line in the same way.
                        Text(
                            text = list.first().comment!!,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = roboto
                            )
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders the filled branch with one sample comment that has a name and text but no profileImage.
 */
@Preview(showBackground = true)
@Composable
private fun ViewCommentsPreview() {
    ViewCommentsCard(
        list = listOf(
            Comment(
                comment = "Nice",
                userName = "symerix",
                id = "naruto"
            )
        ),
        setCommentSheet = {}
    )
}
