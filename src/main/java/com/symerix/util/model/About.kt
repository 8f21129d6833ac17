/*
 * Groups three string fields, each defaulting to empty, so it can be built without arguments.
 */
package com.symerix.util.model

data class About(
    val x: String = "",
    val instagram: String = "",
    val github: String = ""
)
