/*
 * Holds the schedule screen's state in one MutableStateFlow of UiState, and all changes go through
 * update. On creation it starts a schedule fetch on the IO dispatcher and a collector of
 * connectivity status. A finished fetch stores a shuffled list on the main dispatcher and then
 * recomputes the filtered list from the current search value. setSearchValue does not refilter, so
 * callers call getFilteredScheduleList after it.
 */
package com.symerix.schedule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.symerix.repository.ScheduleRepository
import com.symerix.util.connectivity.NetworkConnectivityObserver
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Random
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ScheduleViewModel @Inject constructor(private val scheduleRepository: ScheduleRepository,
                                            private val connectionObserver: NetworkConnectivityObserver): ViewModel() {

    var uiState = MutableStateFlow(UiState())
        private set

    init {
        getSchedules()
        getConnectionStatus()
    }

    fun getSchedules(season: String = "spring-2024", category: String = "tv") {
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val result = scheduleRepository.getSchedules(season = season, category = category)
            withContext(Dispatchers.Main) {
                // Only a result with no error and loading false is treated as data; anything else
                // clears the spinner and records the error message.
                if(result.e == null && !result.loading!!) {
                    uiState.update { it.copy(scheduleList = result.data?.shuffled(Random()), isLoading = false) }
                    // Runs after the list is stored, so a search typed during the fetch is applied
                    // to the new data.
                    getFilteredScheduleList()
                } else {
                    uiState.update { it.copy(isLoading = false, error = result.e?.message.toString()) }
                }
            }
        }
    }

    fun setSearchValue(search: String) {
        uiState.update { it.copy(searchValue = search) }
    }

    fun getFilteredScheduleList() {
        uiState.update {
            // An empty search shows the whole list; otherwise titles match case-insensitively, so
            // "one" matches "One Piece", and no match gives null rather than an empty list.
            if (it.searchValue == "") { it.copy(filteredList = it.scheduleList) }
            else {
                it.copy(filteredList = it.scheduleList?.filter {
                    filtered -> filtered.title.contains(it.searchValue, true)
                }?.ifEmpty { null })
            }
        }
    }

    private fun getConnectionStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            connectionObserver
                .observe()
                .collect {
                    // Each emitted status replaces connectionStatus, and collection lasts until
                    // viewModelScope is cancelled.
                    uiState.update { currentState ->
                        currentState.copy(connectionStatus = it)
                    }
                }
        }
    }

    private fun clearUiState() {
        uiState.update { UiState() }
    }

    fun clearError() {
        // An empty string means no error, matching UiState's default.
        uiState.update { it.copy(error = "") }
    }

    fun setLaunchedBefore(launchedBefore: Boolean) {
        uiState.update { it.copy(launchedBefore = launchedBefore) }
    }

    override fun onCleared() {
        super.onCleared()
        clearUiState()
    }
}
