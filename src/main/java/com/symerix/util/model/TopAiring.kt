/*
 * Immutable record of one listed item's genres, id, image, title and url.
 */
package com.symerix.util.model

data class TopAiring(

    val genres: List<String>,
    val id: String,
    val image: String,
    val title: String,
    val url: String
)
