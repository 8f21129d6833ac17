/*
 * One page of SearchResult items, with currentPage and a hasNextPage flag for paging.
 */
package com.symerix.util.model

data class Search(
    val currentPage: Int,
    val hasNextPage: Boolean,
    val results: List<SearchResult>
)
