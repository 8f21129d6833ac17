/*
 * One page of TopAiring results, with the page number and whether another page follows.
 */
package com.symerix.util.model

data class TopAiringsList(

    val currentPage: Int,
    val hasNextPage: Boolean,
    val results: List<TopAiring>
)
