package com.symerix.home.components

/**
 * Click action with an empty body, so invoking it has no effect.
 */
internal object AniStationSliderWatchPreviewClick : () -> Unit {
    override fun invoke() {}
}
