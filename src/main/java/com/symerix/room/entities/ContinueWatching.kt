/*
 * Room entity for continue_watching_table, holding a title's episode and playback position; every
 * column except the key is nullable.
 */
package com.symerix.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.random.Random

@Entity(tableName = "continue_watching_table")
data class ContinueWatching (
    @PrimaryKey val id: String = Random.nextInt().toString(),
    val title: String? = null,
    val image: String? = null,
    @ColumnInfo(name = "time_stamp")
    val timeStamp: Long? = null,
    @ColumnInfo(name = "episode_url_index")
    val episodeUrlIndex: Int? = null,
    val quality: String? = null,
    val email: String? = null,
    val card: String? = null,
    @ColumnInfo(name = "episode_number")
    val episodeNumber : Float? = null,
    @ColumnInfo(name = "episode_index")
    val episodeIndex: Int? = null,
    @ColumnInfo(name = "current_playback_position")
    val currentPlaybackPosition: Long? = null
)
