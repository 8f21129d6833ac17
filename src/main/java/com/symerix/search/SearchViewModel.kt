/*
 * Keeps the search screen's state in one MutableStateFlow of UiState and fills it from
 * SearchRepository. Construction starts a top-airing fetch, searchAnime loads results for a name,
 * and setSearchValue stores typed text. Each path writes by copying the current state inside
 * update, so fields it does not name are kept.
 */
package com.symerix.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.symerix.repository.SearchRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val searchRepository: SearchRepository,
) : ViewModel() {

    // Runs before uiState is assigned; the state is only touched after the delay in getTopAiring.
    init {
        getTopAiring()
    }

    var uiState = MutableStateFlow(UiState())
        private set

    fun searchAnime(animeName: String) {
        // Runs the repository call on the IO dispatcher, then pauses one second before switching
        // to Main to publish.
        viewModelScope.launch(Dispatchers.IO) {
            val result = searchRepository.getAnime(animeName)
            delay(1000)
            withContext(Dispatchers.Main) {
                // Success needs both no exception and a finished load; the list then becomes the
                // results, or empty when data or results is null.
                if (result.e == null && !result.loading!!) {
                    uiState.update {
                        it.copy(
                            animeSearchList = result.data?.results ?: emptyList(),
                            animeListLoading = false,
                            error = ""
                        )
                    }
                } else {
                    // On failure the previous search list stays, and only the loading flag and
                    // error change.
                    uiState.update {
                        it.copy(
                            animeListLoading = false,
                            error = result.e?.message.toString()
                        )
                    }
                }
            }
        }
    }

    /**
     * Only stores the text; it does not start a search.
     */
    fun setSearchValue(searchValue: String) {
        uiState.update {
            it.copy(
                searchValue = searchValue
            )
        }
    }

    private fun getTopAiring() {
        // Unlike searchAnime, stays on the scope's own dispatcher and waits half a second; it
        // never changes either loading flag.
        viewModelScope.launch {
            val topAiring = searchRepository.getTopAiring()
            delay(500)
            if (topAiring.e == null && !topAiring.loading!!) {
                uiState.update {
                    it.copy(
                        topAiringList = topAiring.data?.results ?: emptyList()
                    )
                }
            } else {
                uiState.update {
                    it.copy(
                        error = topAiring.e?.message.toString()
                    )
                }
            }
        }
    }
}
