/*
 * Wraps one optional avatar string that defaults to null, allowing no-argument construction.
 */
package com.symerix.util.model

data class Avatar(
    val avatar: String? = null
)
