/*
 * Groups a download string with Headers and a list of Source entries.
 */
package com.symerix.util.model

data class Watch(

    val download: String,
    val headers: Headers,
    val sources: List<Source>
)
