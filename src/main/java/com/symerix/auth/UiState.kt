/*
 * Holds form text, one message string and two busy flags, all starting empty or false.
 */
package com.symerix.auth

data class UiState(
    var name: String = "",
    var email: String = "",
    var password: String = "",
    var rePassword: String = "",
    var errorOrSuccess: String = "",
    var isLoading: Boolean = false,
    var updating: Boolean = false
)
