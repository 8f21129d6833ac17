/*
 * Snapshot of the search screen, replaced through copy by the view model; animeListLoading starts
 * true until a search finishes.
 */
package com.symerix.search

import com.symerix.util.model.SearchResult
import com.symerix.util.model.TopAiring

data class UiState(
    var searchValue: String = "",
    var animeSearchList: List<SearchResult> = emptyList(),
    val topAiringList: List<TopAiring> = emptyList(),
    var isLoading: Boolean = false,
    var animeListLoading: Boolean = true,
    var error: String = ""
)
