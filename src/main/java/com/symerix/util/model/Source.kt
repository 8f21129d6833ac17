/*
 * One playable URL with a quality label and an isM3U8 flag that marks its format.
 */
package com.symerix.util.model

data class Source(
    val isM3U8: Boolean,
    val quality: String,
    val url: String
)
