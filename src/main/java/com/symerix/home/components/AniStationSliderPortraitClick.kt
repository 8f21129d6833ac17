/*
 * Click action that looks up the id of the slide at the captured index and passes it to
 * navigateToAnimeDetails.
 */
package com.symerix.home.components

import com.symerix.util.model.Slider

internal class AniStationSliderPortraitClick(
    private val navigateToAnimeDetails: (String) -> Unit,
    private val sliderList: List<Slider>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        navigateToAnimeDetails(sliderList[index].id)
    }
}
