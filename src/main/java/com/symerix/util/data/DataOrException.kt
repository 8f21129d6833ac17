/*
 * Bundles a result, a loading value and an exception into one mutable holder.
 */
package com.symerix.util.data

data class DataOrException<T, Boolean, E : Exception>(
    var data: T? = null,
    var loading: Boolean? = null,
    var e: E? = null
)
