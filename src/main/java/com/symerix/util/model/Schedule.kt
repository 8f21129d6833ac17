/*
 * One schedule entry; episode and rating are kept as strings, while timeStamp is a Long.
 */
package com.symerix.util.model

data class Schedule(
    val animeStudio: String,
    val episode: String,
    val timeStamp: Long,
    val imageUrl: String,
    val rating: String,
    val title: String
)
