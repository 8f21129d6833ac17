package com.symerix.schedule

import com.symerix.util.connectivity.ConnectivityObserver
import com.symerix.util.model.Schedule

/**
 * Immutable updates rely on copy; the var fields are never reassigned in place by the view model.
 */
data class UiState(
    var searchValue: String = "", //force a valid string
    val scheduleList: List<Schedule>? = emptyList(), //schedules obtained from the repository
    val filteredList: List<Schedule>? = emptyList(), //scheduleList filtered by user input
    var isLoading: Boolean = false, //true while schedules are being fetched
    var launchedBefore: Boolean = false, //used to determine if its existing user or first time user
    var error: String = "", //error message, empty when there is none
    var connectionStatus: ConnectivityObserver.Status = ConnectivityObserver.Status.LOST //latest network connectivity status
)
