/*
 * One page of RecentEpisode results; hasNextPage tells callers whether another page follows
 * currentPage.
 */
package com.symerix.util.model

data class RecentEpisodesList(
    val currentPage: Int,
    val hasNextPage: Boolean,
    val results: List<RecentEpisode>
)
