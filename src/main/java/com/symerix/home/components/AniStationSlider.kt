/*
 * Draws a featured-anime banner: a card holding a pager that advances on a timer, with a row of
 * page dots, a centred spinner while loading, and a Watch button that reports the shown item's id.
 * AniStationSlider checks orientation and passes the same list, loading flag and callback to a
 * portrait or a landscape variant. The two variants differ in sizes and gradient stops, and in
 * whether the whole slide is clickable. Both build each page inside AutoSlidingCarousel, which
 * owns the pager state, runs the slide loop and draws DotsIndicator over the pages. WatchComp
 * reads orientation on its own, so its size matches whichever variant hosts it.
 */
package com.symerix.home.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.symerix.ui.R
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.constants.isLandscape
import com.symerix.util.model.Slider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

/**
 * Orientation is checked on every recomposition, so a change in isLandscape swaps which variant is
 * drawn.
 */
@Composable
fun AniStationSlider(
    sliderList: List<Slider>,
    isLoading: Boolean,
    navigateToAnimeDetails: (String) -> Unit
) {
    if (isLandscape()) {
        AniStationSliderLandscape(sliderList, isLoading, navigateToAnimeDetails)
    } else {
        AniStationSliderPortrait(sliderList, isLoading, navigateToAnimeDetails)
    }
}

/**
 * Portrait banner: a 200dp card that shows Loader while isLoading is true and the carousel
 * otherwise. Only the Watch button navigates here; a tap on the image itself does nothing.
 */
@Composable
fun AniStationSliderPortrait(
    sliderList: List<Slider>,
    isLoading: Boolean,
    navigateToAnimeDetails: (String) -> Unit
) {
    Card(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .height(200.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = Utils.customLightBlack)
    ) {
        if (!isLoading) {
            // Pages run from 0 to sliderList.size - 1, so sliderList[index] stays in range. An
            // empty list gives a pager with no pages and no dots.
            AutoSlidingCarousel(itemsCount = sliderList.size, itemContent = { index ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(10.dp))
                ) {
                    AsyncImage(
                        model = sliderList[index].sliderImage,
                        contentDescription = stringResource(R.string.anime_image),
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.Crop,
                    )
                    // The row sits on the image's bottom edge and is only as tall as its text
                    // column. The gradient is clear over its top 30% and fades to the card colour
                    // at the bottom, so the white text has a dark backdrop. The bottom corners
                    // repeat the card's 10dp radius.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomStart)
                            .clip(
                                RoundedCornerShape(
                                    bottomStart = 10.dp,
                                    bottomEnd = 10.dp
                                )
                            )
                            .background(
                                brush = Brush.verticalGradient(
                                    colorStops = arrayOf(
                                        0.3f to Color.Transparent,
                                        1f to Utils.customLightBlack
                                    )
                                )
                            ),
                    ) {
                        Column(
                            modifier = Modifier.padding(horizontal = 15.dp),
                            verticalArrangement = Arrangement.spacedBy(5.dp)
                        ) {
                            // A zero-height spacer with fillMaxWidth makes the column take the
                            // full width it is offered, so the single-line texts ellipsize at that
                            // width. spacedBy still adds a 5dp gap after this spacer.
                            Spacer(modifier = Modifier.fillMaxWidth())
                            Text(
                                text = sliderList[index].name,
                                style = TextStyle(
                                    fontFamily = roboto,
                                    fontWeight = FontWeight.Normal,
                                    fontSize = 15.sp,
                                    color = Color.White
                                ),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            Text(
                                text = sliderList[index].releaseDate.toString(),
                                style = TextStyle(
                                    fontFamily = roboto,
                                    fontWeight = FontWeight.Normal,
                                    fontSize = 11.sp,
                                    color = Color.White
                                ),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // An empty Spacer gets its size from padding alone: 2dp on each side
                            // makes a 4dp block, and the column's 5dp spacing is added on both
                            // sides of it.
                            Spacer(modifier = Modifier.padding(2.dp))

                            // Sends the id of the page this content was built for, the same id the
                            // landscape slide sends on a tap.
                            WatchComp(onClick = {
                                navigateToAnimeDetails.invoke(sliderList[index].id)
                            })

                            // 8dp of padding on every side makes a 16dp block below the button.
                            Spacer(modifier = Modifier.padding(8.dp))
                        }
                    }
                }
            })
        } else {
            Loader()
        }
    }
}

/**
 * Landscape banner: a 380dp card with wider margins and larger text, and a gradient that starts at
 * 50% instead of 30%. Besides the Watch button, a tap anywhere on a slide opens the same details.
 */
@Composable
fun AniStationSliderLandscape(
    sliderList: List<Slider>,
    isLoading: Boolean,
    navigateToAnimeDetails: (String) -> Unit
) {
    // One interaction source is remembered for the whole banner and shared by every page's
    // clickable. Because indication is null, no ripple is drawn on tap.
    val interactionSource = remember { MutableInteractionSource() }
    Card(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .height(380.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = Utils.customLightBlack)
    ) {
        if (!isLoading) {
            AutoSlidingCarousel(itemsCount = sliderList.size, itemContent = { index ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(10.dp))
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // Uses the index of the page this Box was built for, not
                            // pagerState.currentPage.
                            navigateToAnimeDetails.invoke(sliderList[index].id)
                        }
                ) {
                    AsyncImage(
                        model = sliderList[index].sliderImage,
                        contentDescription = stringResource(R.string.anime_image),
                        modifier = Modifier
                            .fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomStart)
                            .clip(RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp))
                            .background(
                                brush = Brush.verticalGradient(
                                    colorStops = arrayOf(
                                        0.5f to Color.Transparent,
                                        1f to Utils.customLightBlack
                                    )
                                )
                            ),
                    ) {
                        Column(
                            modifier = Modifier.padding(start = 20.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            Spacer(Modifier.fillMaxWidth())
                            Text(
                                text = sliderList[index].name,
                                style = TextStyle(
                                    fontFamily = roboto,
                                    fontWeight = FontWeight.Normal,
                                    fontSize = 16.sp,
                                    color = Color.White
                                ),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            Text(
                                text = sliderList[index].releaseDate.toString(),
                                style = TextStyle(
                                    fontFamily = roboto,
                                    fontWeight = FontWeight.Normal,
                                    fontSize = 12.sp,
                                    color = Color.White
                                ),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            Spacer(Modifier.padding(5.dp))
                            // The button sits inside the clickable Box. Its own clickable takes
                            // the tap, and it calls the same callback with the same id.
                            WatchComp(onClick = {
                                navigateToAnimeDetails.invoke(sliderList[index].id)
                            })
                            Spacer(Modifier.padding(8.dp))
                        }
                    }
                }
            })
        } else {
            Loader()
        }
    }
}

/**
 * The caller's width and padding are applied first, so they bound this box. A 10dp slot minus 2dp
 * padding on each side leaves 6dp, so width(10.dp) is held to 6dp and a 6dp dot is clipped into a
 * circle. The last dot's 15dp slot leaves 11dp, which gives a pill shape. height(size) is not
 * bounded that way, so with dotSize 6dp each dot is 6dp tall inside a 10dp row.
 */
@Composable
fun IndicatorDot(
    modifier: Modifier = Modifier,
    size: Dp,
    color: Color
) {
    Box(
        modifier = modifier
            .height(size)
            .width(10.dp)
            .clip(CircleShape)
            .background(color)
    )
}

/**
 * Draws one dot per page in a lazy row. The dot whose index equals selectedIndex gets
 * selectedColor, and the rest get unSelectedColor, which defaults to half-transparent black. A
 * selectedIndex outside 0 until totalDots highlights no dot.
 */
@Composable
fun DotsIndicator(
    modifier: Modifier = Modifier,
    totalDots: Int,
    selectedIndex: Int,
    selectedColor: Color = Color.White,
    unSelectedColor: Color = Color.Black.copy(alpha = 0.5f),
    dotSize: Dp
) {
    LazyRow(
        modifier = modifier
            .wrapContentSize()
    ) {
        items(totalDots) { index ->
            IndicatorDot(
                modifier = Modifier
                    .width(
                        if (index == totalDots - 1) {
                            15.dp
                        } else {
                            10.dp
                        }
                    )
                    .padding(2.dp),
                size = dotSize,
                color = if (index == selectedIndex) selectedColor else {
                    unSelectedColor
                }
            )
        }
    }
}

/**
 * Wraps a HorizontalPager with a timed advance loop and the dot row. itemsCount sets both the page
 * count and the number of dots, and itemContent is called with each page index.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AutoSlidingCarousel(
    modifier: Modifier = Modifier,
    autoSlideDelay: Long = 2000L,
    itemsCount: Int,
    itemContent: @Composable (index: Int) -> Unit
) {
    // The page count is given as a lambda. The loop below reads pagerState.pageCount on every pass
    // rather than keeping its own copy.
    val pagerState = rememberPagerState(pageCount = { itemsCount })

    // Keyed on Unit, the effect starts once when the carousel enters composition and is not
    // restarted when itemsCount or autoSlideDelay change. The delay it uses is the value captured
    // at that first launch.
    LaunchedEffect(Unit) {
        yield()
        // The first slide waits one full delay after the carousel appears.
        delay(autoSlideDelay)
        while (true) {
            // No pages to cycle through while the list is empty
            if (pagerState.pageCount > 0) {
                try {
                    // Moves one page forward and wraps around: with 4 pages, from page 3 the
                    // target is (3 + 1) % 4 = 0. With the default 2000ms delay and this 800ms
                    // animation, one step takes about 2.8 seconds.
                    pagerState.animateScrollToPage(
                        page = (pagerState.currentPage + 1) % pagerState.pageCount,
                        animationSpec = tween(durationMillis = 800)
                    )
                } catch (_: CancellationException) {
                    // A swipe by the user cancels only this animation and the loop goes on; when
                    // the carousel leaves composition, the yield below ends the loop.
                }
            }
            yield()
            // The wait starts after the animation finishes or is interrupted, so each slide is
            // followed by a full autoSlideDelay pause before the next.
            delay(autoSlideDelay)
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The pager fills the Box. The dot row, added after it, is drawn on top, because later Box
        // children are layered above earlier ones.
        HorizontalPager(
            state = pagerState,
        ) { page ->
            itemContent(page)
        }

        // Dots Indicator
        Surface(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 8.dp),
            shape = CircleShape,
            color = Color.Transparent
        ) {
            // currentPage drives the highlight, so the dots follow both timed and swiped page
            // changes.
            DotsIndicator(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
                totalDots = itemsCount,
                selectedIndex = pagerState.currentPage,
                dotSize = 6.dp
            )
        }
    }
}

/**
 * Centred white spinner that fills whatever container it is placed in.
 */
@Composable
fun Loader() {
    Box(
        modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp)
    }
}

/**
 * Sizes follow orientation. Landscape gives a 150x60dp button with a 35dp icon, 14sp text and a
 * 20dp gap. Portrait gives 100x40dp, a 20dp icon, 12sp text and a 10dp gap.
 */
@Composable
fun WatchComp(
    onClick: () -> Unit
) {
    val height = if (isLandscape()) {
        60.dp
    } else {
        40.dp
    }

    val width = if (isLandscape()) {
        150.dp
    } else {
        100.dp
    }

    val iconSize = if (isLandscape()) {
        35.dp
    } else {
        20.dp
    }

    val fontSize = if (isLandscape()) {
        14.sp
    } else {
        12.sp
    }

    val space = if (isLandscape()) {
        20.dp
    } else {
        10.dp
    }

    // padding comes before width, height and clickable, so the 20dp margin surrounds the button
    // but is not part of its tap area. In portrait the card is 100x40dp but takes 140x80dp of
    // room.
    Card(
        modifier = Modifier
            .padding(20.dp)
            .width(width)
            .height(height)
            .clickable {
                onClick()
            },
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Utils.blue.copy(alpha = 0.8f)),
        elevation = CardDefaults.cardElevation(defaultElevation = 10.dp)
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.play),
                contentDescription = stringResource(R.string.play),
                modifier = Modifier.size(iconSize),
                tint = Color.White
            )
            Spacer(Modifier.width(space))
            Text(
                text = stringResource(R.string.watch),
                style = TextStyle(
                    color = Color.White,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto
                )
            )
        }
    }
}

/**
 * Preview with four items and isLoading set to false, so the carousel and dots render. The
 * navigation lambda ignores the id.
 */
@PreviewLightDark
@Composable
fun AniStationSliderPreview() {
    AniStationSlider(
        listOf(
            Slider(sliderImage = "", "naruto"),
            Slider(sliderImage = "", "naruto"),
            Slider(sliderImage = "", "naruto"),
            Slider(sliderImage = "", "naruto")
        ),
        false,
        { _ -> }
    )
}

/**
 * Preview of the button on its own, with a click that does nothing.
 */
@PreviewLightDark
@Composable
private fun WatchCompPreview() {
    WatchComp {

    }
}
