/*
 * Describes one recent episode: its episode id and number, plus a separate id, image, title and
 * url.
 */
package com.symerix.util.model

data class RecentEpisode(
    val episodeId: String,
    val episodeNumber: Float,
    val id: String,
    val image: String,
    val title: String,
    val url: String
)
