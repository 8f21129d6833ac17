/*
 * Holds an episode's id, number and URL; number is a Float, so fractional episode numbers fit.
 */
package com.symerix.util.model

data class Episode(
    val id: String,
    val number: Float,
    val url: String
)
