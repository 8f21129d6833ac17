/*
 * One search hit; releaseDate and subOrDub are plain strings, not parsed values.
 */
package com.symerix.util.model

data class SearchResult(
    val id: String,
    val image: String,
    val releaseDate: String,
    val subOrDub: String,
    val title: String,
    val url: String
)
