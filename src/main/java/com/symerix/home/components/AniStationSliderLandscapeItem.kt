/*
 * Draws one landscape slide for a given index: a 380 dp image with WatchComp stacked over its
 * bottom-end corner. Tapping the image and the WatchComp action each build their own handler from
 * the same list and index, so both lead to navigateToAnimeDetails with that slide's id.
 */
package com.symerix.home.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.symerix.ui.R
import com.symerix.util.model.Slider

/**
 * The index passed to invoke must lie within sliderList, or the list lookups throw.
 */
internal class AniStationSliderLandscapeItem(
    private val sliderList: List<Slider>,
    private val interactionSource: MutableInteractionSource,
    private val navigateToAnimeDetails: (String) -> Unit,
) : @Composable (Int) -> Unit {
    @Composable
    override fun invoke(index: Int) {
        // Box draws its children in order, so WatchComp, added second, sits above the image at the
        // bottom-end corner.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.BottomEnd,
        ) {
            // Passing null for indication hides the press ripple while the shared
            // interactionSource still records presses. FillBounds stretches the image to fill its
            // bounds without keeping its aspect ratio.
            AsyncImage(
                modifier = Modifier
                    .height(380.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = AniStationSliderLandscapeClick(
                            navigateToAnimeDetails,
                            sliderList,
                            index,
                        ),
                    ),
                model = sliderList[index].sliderImage,
                contentDescription = stringResource(R.string.anime_sliders),
                contentScale = ContentScale.FillBounds,
            )
            // A new handler is built on each composition and reads the list only when it is
            // invoked.
            WatchComp(
                AniStationSliderLandscapeWatchClick(
                    navigateToAnimeDetails,
                    sliderList,
                    index,
                ),
            )
        }
    }
}
