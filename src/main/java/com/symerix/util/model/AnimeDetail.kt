/*
 * Holds full details of one anime, including its episode list and genres. Only releaseDate may be
 * null.
 */
package com.symerix.util.model

data class AnimeDetail(
    val id: String,
    val title: String,
    val image: String,
    val description: String,
    val status: String,
    val releaseDate: String?,
    val episodes: List<Episode>,
    val genres: List<String>,
    val otherName: String,
    val subOrDub: String,
    val totalEpisodes: Int,
    val type: String,
    val url: String
)
