/*
 * Shows an anime description in a rounded dark card and clips it to four lines unless the caller
 * says it is expanded. The expanded flag lives with the caller. Descriptions over 200 characters
 * also get a bold read more or read less label that only invokes the callback. Because the card
 * animates its size over 350 ms, the caller's flag change becomes a smooth grow or shrink.
 */
package com.symerix.details.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.symerix.ui.R
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

@Composable
fun AnimeDescription(
    modifier: Modifier = Modifier,
    description: String,
    isReadMoreClicked: Boolean,
    onReadMoreClicked: () -> Unit,
) {
    // The source is remembered so it survives recomposition. It is passed with a null indication,
    // so tapping the label shows no ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // The caller's modifier goes to the description text, not to this surface.
    Surface(modifier = Modifier
        .fillMaxWidth()
        .padding(10.dp)
        .animateContentSize(animationSpec = tween(350)), shape = RoundedCornerShape(10.dp), color = Utils.customLightBlack) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
            // Bottom padding drops to 0 dp only when the toggle follows and supplies its own 10
            // dp. A 250-character text gets 0 dp here, while a 150-character text gets 10 dp.
            // Int.MAX_VALUE lifts the line limit when expanded.
            Text(
                modifier = modifier.padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = if (description.length>200) 0.dp else 10.dp),
                text = description,
                maxLines = if (isReadMoreClicked) Int.MAX_VALUE else 4,
                style = TextStyle(Color.White, 13.sp, FontWeight.Normal, fontFamily = roboto)
            )
            // Only long descriptions get the read more / read less toggle
            if (description.length>200){
                // The label reads read more while collapsed and read less while expanded, and the
                // 200-character test matches the padding rule above.
                Text(
                    modifier = Modifier
                        .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                        .clickable(
                            interactionSource = interactionSource, null, onClick = onReadMoreClicked
                        ),
                    text = if (!isReadMoreClicked) stringResource(id = R.string.read_more) else stringResource(
                        id = R.string.read_less
                    ),
                    style = TextStyle(Color.White, 13.sp, FontWeight.Bold, fontFamily = roboto)
                )
            }
        }
    }
}
