/*
 * Shows a list of favourites as a two-column (portrait) or three-column (landscape) staggered grid
 * of image cards. Each card fills with the favourite's image, darkens its bottom with a gradient
 * and writes the title over it in white. Tapping a card passes that favourite's id to the caller's
 * navigation callback. The caller owns the scroll state, so the caller decides how long the scroll
 * position lasts.
 */
package com.symerix.favourites.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.symerix.room.entities.Favourites
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

/**
 * Portrait grid with two fixed columns. Grid items are keyed by favourite id, so ids must be
 * unique within the list, because lazy layouts reject duplicate keys.
 */
@Composable
fun FavouritesCards(
    modifier: Modifier = Modifier,
    scrollState: LazyStaggeredGridState,
    favouritesList: List<Favourites>,
    navigateToAnimeDetailsWithArgs: (String) -> Unit
) {
    // Content padding is only horizontal (25dp on each side), so the first row sits flush with the
    // grid's top edge.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        state = scrollState,
        modifier = modifier,
        contentPadding = PaddingValues(
            start = 25.dp,
            end = 25.dp
        )
    ) {
        // Items are looked up by index in the list captured at this composition. The id key lets
        // the grid keep each item's state when the list is reordered.
        items(favouritesList.size,
            key = { index -> favouritesList[index].id }
        ) { index ->
            FavouritesCardItem(favouritesList[index],navigateToAnimeDetailsWithArgs)
        }
        // Trailing full-width item at the end of the grid
        item(span = StaggeredGridItemSpan.FullLine) {}
    }
}

/**
 * Same as the portrait grid, but with three columns and the larger landscape card.
 */
@Composable
fun FavouritesCardsLandscape(
    modifier: Modifier = Modifier,
    scrollState: LazyStaggeredGridState,
    favouritesList: List<Favourites>,
    navigateToAnimeDetailsWithArgs: (String) -> Unit
) {
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(3),
        modifier = modifier,
        state = scrollState,
        contentPadding = PaddingValues(
            start = 25.dp,
            end = 25.dp
        )
    ) {
        // Same keying rule as the portrait grid: ids must be unique.
        items(favouritesList.size,
            key = { index -> favouritesList[index].id }
        ) { index ->
            FavouritesCardItemLandscape(favouritesList[index],navigateToAnimeDetailsWithArgs)
        }
        // Trailing full-width item at the end of the grid
        item(span = StaggeredGridItemSpan.FullLine) {}
    }
}

/**
 * Portrait card with a fixed 220dp height, so every item in the staggered grid gets the same
 * height.
 */
@Composable
private fun FavouritesCardItem(
    favourites: Favourites,
    navigateToAnimeDetailsWithArgs: (String) -> Unit
) {
    // Padding comes before clip and clickable, so the rounded clip and the touch area exclude the
    // 8dp/6dp margin around the card.
    Surface(
        modifier = Modifier
            .fillMaxWidth(0.5f)
            .height(220.dp)
            .padding(start = 8.dp, top = 6.dp, end = 8.dp, bottom = 6.dp)
            .clip(shape = RoundedCornerShape(10.dp))
            .clickable {
                // Only the id is passed on, and the callback resolves everything else.
                navigateToAnimeDetailsWithArgs(favourites.id)
            }, shape = RoundedCornerShape(10.dp)
    ) {
        // BottomCenter pins the gradient strip to the bottom. The Text sets its own BottomStart
        // alignment.
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter
        ) {
            // FillBounds stretches the image to the card's exact size without keeping its aspect
            // ratio.
            AsyncImage(
                model = favourites.image,
                contentDescription = favourites.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            // Fades from transparent to Utils.customLightBlack over the bottom 100dp, so the white
            // title stays readable on bright images.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .background(brush = Brush.verticalGradient(listOf(Color.Transparent, Utils.customLightBlack)))
            )
            // The non-null assertion throws if title is null, even though contentDescription above
            // accepts null.
            Text(
                text = favourites.title!!,
                modifier = Modifier
                    .align(alignment = Alignment.BottomStart)
                    .padding(10.dp),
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

/**
 * Landscape card uses a fixed 200dp width instead of a fraction of the cell. It is taller (280dp)
 * and uses 15sp title text instead of 12sp.
 */
@Composable
private fun FavouritesCardItemLandscape(
    favourites: Favourites,
    navigateToAnimeDetailsWithArgs: (String) -> Unit
) {
    Surface(
        modifier = Modifier
            .width(200.dp)
            .height(280.dp)
            .padding(start = 8.dp, top = 6.dp, end = 8.dp, bottom = 6.dp)
            .clip(shape = RoundedCornerShape(10.dp))
            .clickable {
                navigateToAnimeDetailsWithArgs(favourites.id)
            }, shape = RoundedCornerShape(10.dp)
    ) {
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter,

            ) {
            // Stretches the image to the card in the same way as the portrait card.
            AsyncImage(
                model = favourites.image,
                contentDescription = favourites.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .background(brush = Brush.verticalGradient(listOf(Color.Transparent, Utils.customLightBlack)))
            )
            // Same precondition as the portrait card: a null title throws here.
            Text(
                text = favourites.title!!,
                modifier = Modifier
                    .align(alignment = Alignment.BottomStart)
                    .padding(10.dp),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto
                )
            )
        }
    }
}
