/*
 * Holds a single Referer string; data class equality compares only that value.
 */
package com.symerix.util.model

data class Headers(
    val Referer: String
)
