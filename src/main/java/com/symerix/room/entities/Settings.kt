package com.symerix.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "settings_table")
data class Settings(
    @PrimaryKey var pKey: Int = 1,
    var isNewToApp: Boolean = true
)
