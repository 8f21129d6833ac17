/*
 * Gathers profile values (account details, password inputs, avatar options, progress flags and
 * connectivity) into one data class.
 */
package com.symerix.profile

import com.symerix.util.connectivity.ConnectivityObserver
import com.symerix.util.model.About
import com.symerix.util.model.Avatar

/**
 * Every property has a default, so UiState() starts with blank strings, false flags, an empty
 * avatar list, no about entry and connectivity LOST; equality and copy cover all sixteen
 * properties.
 */
data class UiState(
    var name: String = "",
    var currentPasswordState: String = "",
    var newPasswordState: String = "",
    var email: String = "",
    var avatar: String = "",
    var userId: String = "",
    var deviceId: String = "",
    var lastSeen: String = "",
    var token: String = "",
    var errorOrSuccess: String = "",
    var loading: Boolean = false,
    var updating: Boolean = false,
    val avatarList: List<Avatar>? = emptyList(),
    var about: About? = null,
    var isEditProfileVisited: Boolean = false,
    var connectionStatus: ConnectivityObserver.Status = ConnectivityObserver.Status.LOST
)
