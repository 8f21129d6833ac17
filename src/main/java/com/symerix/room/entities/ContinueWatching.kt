package com.symerix.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.random.Random

/**
 * The default id is a random Int as text, for example "-4817". Callers must reuse the stored id to
 * update the same row.
 */
@Entity(tableName = "continue_watching_table")
data class ContinueWatching (
    @PrimaryKey val id: String = Random.nextInt().toString(),
    val title: String? = null,
    val image: String? = null,
    val timeStamp: Long? = null,
    val episodeUrlIndex: Int? = null,
    val quality: String? = null,
    val email: String? = null,
    val card: String? = null,
    val episodeNumber : Float? = null,
    @ColumnInfo(name = "episode_index")
    val episodeIndex: Int? = null,
    val currentPlaybackPosition: Long? = null
)
