/*
 * Renders search results as tappable image cards, with a portrait layout and a landscape layout.
 * The portrait layout splits the list into two eagerly composed columns driven by a single
 * caller-owned ScrollState. The landscape layout puts the whole list in a lazy four-column grid
 * driven by a LazyGridState. Both card composables stack the poster image, a bottom gradient and
 * the title, and pass the result's id to the navigation callback when tapped.
 */
package com.symerix.search.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import com.symerix.util.model.SearchResult

/* Portrait display of the  [searchResult] */
@Composable
fun AnimeInfoCard(
    animeList: List<SearchResult>,
    scrollState: ScrollState,
    navigateToAnimeDetailsWithArgs: (String) -> Unit
) {
    // Split the results into two columns that share one scroll state
    val firstHalf = animeList.subList(0, animeList.size / 2)
    // Integer division puts the extra item in the right column: 5 results give size/2 = 2, so the
    // left column gets indices 0..1 and the right gets 2..4. An empty list gives two empty halves
    // and no cards.
    val lastHalf = animeList.subList(animeList.size / 2, animeList.size)

    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 20.dp, end = 20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) on both columns splits the width left after the 20dp side paddings evenly
        // between them.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .wrapContentWidth(Alignment.CenterHorizontally)
                .weight(1f)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A plain loop composes every card up front, unlike the landscape grid, so all results
            // are composed even when off screen.
            for (result in firstHalf) {
                InfoCard(result, navigateToAnimeDetailsWithArgs)
            }
        }
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .wrapContentWidth(Alignment.CenterHorizontally)
                .weight(1f)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            for (result in lastHalf) {
                InfoCard(result, navigateToAnimeDetailsWithArgs)
            }
        }
    }
}

/**
 * The size is set before the padding, so the visible rounded surface is 150dp wide (160 - 5 - 5)
 * and 200dp tall (220 - 10 - 10). The padding shows as the gap between neighbouring cards.
 */
@Composable
fun InfoCard(cardResult: SearchResult, navigateToAnimeDetailsWithArgs: (String) -> Unit) {
    Surface(
        Modifier
            .height(220.dp)
            .width(160.dp)
            .padding(start = 5.dp, top = 10.dp, end = 5.dp, bottom = 10.dp),
        shape = RoundedCornerShape(10.dp),
        color = Utils.customLightBlack
    ) {
        // The click target fills the whole card, so a tap anywhere passes cardResult.id to the
        // callback. BottomStart alignment pins the gradient and the title to the card's bottom
        // edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    navigateToAnimeDetailsWithArgs(cardResult.id)
                },
            contentAlignment = Alignment.BottomStart
        ) {

            // FillBounds stretches the image to the card's exact bounds without keeping its aspect
            // ratio, so posters of other shapes are distorted rather than cropped.
            AsyncImage(
                model = cardResult.image,
                contentDescription = cardResult.title,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            // This is drawn after the image, so it sits on top. It fades from transparent to the
            // card colour over the bottom 100dp, which keeps the white title readable on light
            // posters.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(Color.Transparent, Utils.customLightBlack)
                        )
                    )
            )

            // No maxLines is set, so long titles wrap. The ellipsis only appears once the text
            // runs out of vertical room in the card.
            Text(
                text = cardResult.title,
                modifier = Modifier.padding(start = 10.dp, end = 10.dp, bottom = 15.dp),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto,
                    textAlign = TextAlign.Start
                ),
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
/* Landscape display of the  [searchResult] as a four-column grid */
@Composable
fun AnimeInfoCardLandscape(
    animeList: List<SearchResult>,
    scrollState: LazyGridState,
    navigateToAnimeDetailsWithArgs: (String) -> Unit
) {
    // Fixed(4) always divides the padded width into four equal columns whatever the screen width.
    // The lazy grid composes only the visible cards, and the caller's state keeps the scroll
    // position.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        state = scrollState,
        contentPadding = PaddingValues(start = 30.dp, end = 30.dp)
    ) {
        // No key is given, so items are tracked by position in animeList.
        items(animeList) { result ->
            InfoCardLandscape(cardResult = result, navigateToAnimeDetailsWithArgs = navigateToAnimeDetailsWithArgs)
        }
    }
}
/**
 * This card is the same as InfoCard apart from its size and padding. Its visible surface is 135dp
 * wide (160 - 10 - 15) and 225dp tall (250 - 15 - 10).
 */
@Composable
fun InfoCardLandscape(cardResult: SearchResult, navigateToAnimeDetailsWithArgs: (String) -> Unit) {
    Surface(
        Modifier
            .height(250.dp)
            .width(160.dp)
            .padding(start = 10.dp, top = 15.dp, end = 15.dp, bottom = 10.dp),
        shape = RoundedCornerShape(10.dp),
        color = Utils.customLightBlack
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    // Passes the same id as the portrait card, so both layouts navigate to the
                    // same destination.
                    navigateToAnimeDetailsWithArgs(cardResult.id)
                },
            contentAlignment = Alignment.BottomStart
        ) {

            AsyncImage(
                model = cardResult.image,
                contentDescription = cardResult.title,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            // This is the same 100dp overlay as the portrait card. On this taller card it covers a
            // smaller share of the image.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(Color.Transparent, Utils.customLightBlack)
                        )
                    )
            )

            // The title is drawn last so it stays above both the image and the gradient.
            Text(
                text = cardResult.title,
                modifier = Modifier.padding(start = 10.dp, end = 10.dp, bottom = 15.dp),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto,
                    textAlign = TextAlign.Start
                ),
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
