package com.symerix.util.model

/**
 * Every field defaults to "", so Slider() can be built with no arguments. name and releaseDate are
 * the captions AniStationSlider shows under the slide.
 */
data class Slider(
    val sliderImage: String="",
    val id: String="",
    val name: String="",
    val releaseDate: String=""
)
