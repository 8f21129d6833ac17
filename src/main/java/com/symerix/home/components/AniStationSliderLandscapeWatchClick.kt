/*
 * Click action for WatchComp that sends the id of the slide at the captured index to
 * navigateToAnimeDetails.
 */
package com.symerix.home.components

import com.symerix.util.model.Slider

internal class AniStationSliderLandscapeWatchClick(
    private val navigateToAnimeDetails: (String) -> Unit,
    private val sliderList: List<Slider>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        navigateToAnimeDetails(sliderList[index].id)
    }
}
