/*
 * Room entity for favourites_table rows.
 */
package com.symerix.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.random.Random

@Entity(tableName = "favourites_table")
data class Favourites(
    @PrimaryKey val id: String = Random.nextInt().toString(),
    @ColumnInfo(name = "time_stamp")
    val timeStamp: Long? = null,
    val email: String? = null,
    val image: String? = null,
    @ColumnInfo(name = "release_date")
    val releaseDate: String? = null,
    @ColumnInfo(name = "sub_or_dub")
    val subOrDub: String? = null,
    val title: String? = null,
    val url: String? = null,
)
