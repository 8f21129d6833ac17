package com.symerix.util.model

/**
 * Both fields default to "", so Slider() can be built with no arguments.
 */
data class Slider(
    val sliderImage: String="",
    val id: String=""
)
