/*
 * Navigation callback that ignores the anime id it receives and does nothing.
 */
package com.symerix.home.components

internal object AniStationSliderPreviewNavigate : (String) -> Unit {
    override fun invoke(animeId: String) {}
}
