/*
 * Draws one portrait slide for a given index: a 200 dp image with WatchComp aligned to the
 * bottom-end corner of the box. Unlike the landscape slide, the image has no click handler, so
 * only WatchComp's action, bound to this index, leads to navigateToAnimeDetails.
 */
package com.symerix.home.components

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
 * Each invoke reads sliderList at the given index, so the index must stay within the list's
 * bounds.
 */
internal class AniStationSliderPortraitItem(
    private val sliderList: List<Slider>,
    private val navigateToAnimeDetails: (String) -> Unit,
) : @Composable (Int) -> Unit {
    @Composable
    override fun invoke(index: Int) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.BottomEnd,
        ) {
            // Crop keeps the aspect ratio and trims whatever overflows the 200 dp height.
            AsyncImage(
                modifier = Modifier
                    .height(200.dp),
                model = sliderList[index].sliderImage,
                contentDescription = stringResource(R.string.anime_sliders),
                contentScale = ContentScale.Crop,
            )
            WatchComp(
                AniStationSliderPortraitClick(navigateToAnimeDetails, sliderList, index),
            )
        }
    }
}
