/*
 * Shows a card with a title and a release date that a tap on any part of the card expands or
 * collapses. One boolean state drives two things: a 500 ms rotation of the arrow icon, and whether
 * a detail section is composed at all. The detail section holds status, type, episode count and
 * description. A matching 500 ms size animation on the card makes its height grow and shrink
 * smoothly as that section appears or disappears. A preview function renders the card with sample
 * strings.
 */
package com.symerix.watch.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.symerix.ui.R
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

@Composable
fun DescriptionAndTitleCard(
    modifier: Modifier = Modifier,
    title: String,
    releaseDate: String,
    description: String,
    status: String,
    type: String,
    totalEpisodes: String
) {
    // Drives both the arrow's rotation and whether the detail section is composed. Only the click
    // on the whole card toggles it.
    var isExpanded by remember {
        // The card starts collapsed on every first composition. `remember` keeps the value across
        // recompositions but not across configuration changes such as rotation, so the card
        // collapses again after one.
        mutableStateOf(false)
    }
    // Targets 180 degrees when expanded and 0 when collapsed. If the user taps again
    // mid-animation, the animation turns from its current angle toward the new target rather than
    // jumping. The 500 ms duration matches the size tween below, so the arrow and the card height
    // finish together.
    val rotationValue by animateFloatAsState(
        targetValue = if (isExpanded) 180f else 0f,
        animationSpec = tween(durationMillis = 500), label = "rotationValue"
    )
    // The interaction source is remembered so that `clickable` gets the same instance on every
    // recomposition. Because indication is null, no ripple or press highlight is drawn on tap.
    val interactionSource = remember { MutableInteractionSource() }
    // The caller's modifier comes first, then `animateContentSize`, so the height change of
    // everything inside the Surface is animated. `wrapContentHeight` lets the card size itself to
    // its content instead of stretching to the parent.
    val constraintModifier = modifier
        .animateContentSize(animationSpec = tween(durationMillis = 500))
        .fillMaxWidth()
        .wrapContentHeight(align = Alignment.CenterVertically)

    // The click handler is attached to the Surface, so a tap anywhere on the card toggles it, not
    // only a tap on the arrow. None of the inner content declares its own click handler.
    Surface(
        modifier = constraintModifier.clickable(indication = null, interactionSource = interactionSource) { isExpanded = !isExpanded },
        color = Utils.customBlack
    ) {
        // The vertical scroll only takes effect when the caller bounds the card's height;
        // otherwise the Column simply measures to its content. Inside a vertical scroll the
        // maximum height is unbounded, so child `fillMaxSize` modifiers fill width only.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Header row. The weights split its width 1 : 0.2, so the text column gets 1/1.2,
            // about 83%, and the icon about 17%. For example, on a 360 dp wide row that is roughly
            // 300 dp for the text and 60 dp for the icon.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier.weight(weight = 1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title is capped at two lines and ends in an ellipsis when longer. The
                    // release date below has no line limit.
                    Text(
                        text = title,
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto
                        )
                    )

                    Text(
                        text = releaseDate,
                        modifier = Modifier.padding(horizontal = 20.dp),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = roboto
                        )
                    )
                }
                // Rotation is applied through `graphicsLayer`, so it changes only how the icon is
                // drawn, not its measured size or position. At 180 degrees the downward arrow
                // points up.
                Icon(
                    modifier = Modifier
                        .weight(weight = 0.2f)
                        .padding(horizontal = 20.dp, vertical = 10.dp)
                        .graphicsLayer(rotationZ = rotationValue),
                    painter = painterResource(R.drawable.arrow_down),
                    contentDescription = stringResource(R.string.expand_collapse),
                    tint = Color.White
                )
            }
            // The detail section is added to or removed from composition rather than hidden. As a
            // result, its horizontal scroll state is discarded on collapse and starts at zero on
            // the next expand.
            if (isExpanded) {
                Column( modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    // Horizontal scrolling lets the three columns together exceed the card width.
                    // Since the row's maximum width is unbounded, each column's `fillMaxSize`
                    // cannot stretch it, and the columns take their content widths side by side.
                    Row(
                        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // left
                        // Status column, aligned to the start. Its label sits above the value.
                        Column(
                            modifier = Modifier
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Each column uses the same pattern: a label at 60% alpha and 10 sp
                            // above a bold 15 sp value. The dimmer, smaller label sets it apart
                            // from the value below it.
                            Text(
                                text = stringResource(R.string.status_label),
                                modifier = Modifier.padding(horizontal = 20.dp),
                                style = TextStyle(
                                    color = Color.White.copy(alpha = 0.60F),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = roboto
                                )
                            )
                            Text(
                                text = status,
                                modifier = Modifier.padding(horizontal = 20.dp, vertical = 5.dp),
                                style = TextStyle(
                                    color = Color.White,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = roboto
                                )
                            )
                        }
                        // middle
                        // Type column, laid out the same way as the status column.
                        Column(
                            modifier = Modifier
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = stringResource(R.string.type_label),
                                modifier = Modifier.padding(horizontal = 20.dp),
                                style = TextStyle(
                                    color = Color.White.copy(alpha = 0.60F),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = roboto
                                )
                            )
                            Text(
                                text = type,
                                modifier = Modifier.padding(horizontal = 20.dp, vertical = 5.dp),
                                style = TextStyle(
                                    color = Color.White,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = roboto
                                )
                            )
                        }
                        // right
                        // Unlike the other two columns, this one centres its label and value
                        // horizontally.
                        Column(
                            modifier = Modifier
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = stringResource(R.string.total_episodes_label),
                                modifier = Modifier.padding(horizontal = 20.dp),
                                style = TextStyle(
                                    color = Color.White.copy(alpha = 0.60F),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = roboto
                                )
                            )
                            // `totalEpisodes` arrives as a string and is shown as given, with no
                            // number formatting.
                            Text(
                                text = totalEpisodes,
                                modifier = Modifier.padding(horizontal = 20.dp, vertical = 5.dp),
                                style = TextStyle(
                                    color = Color.White,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = roboto
                                )
                            )
                        }
                    }
                    // The description sits on a lighter, rounded panel. Its padding comes after
                    // `fillMaxWidth`, so the panel is inset 10 dp on every side and the card's
                    // dark colour shows around it.
                    Surface(
                        modifier = Modifier.fillMaxWidth().padding(10.dp),
                        shape = RoundedCornerShape(10.dp),
                        color = Utils.customLightBlack
                    ) {
                        // The description has no line limit, so long text wraps and makes the
                        // expanded card taller. If the caller bounds the card's height, the outer
                        // vertical scroll reaches the overflow.
                        Text(
                            text = description,
                            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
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
 * The preview composes the card collapsed, so a static render shows only the header row. The
 * detail section appears only after a tap in interactive preview mode.
 */
@Preview
@Composable
fun DynamicPreview() {
    DescriptionAndTitleCard(
        title = "Naruto",
        releaseDate = "2002",
        description = "huiriufgheisrhigbvusiurehiugbvbstrbhuivhszrpdetiouhbsrthpbhoeshrtbhposerdhtobhposerhthb",
        status = "Ongoing",
        type = "SPRING",
        totalEpisodes = "100"
    )
}
