/*
 * Entity for settings_table, with pKey defaulting to 1, so default instances share one row.
 */
package com.symerix.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "settings_table")
data class Settings(
    @ColumnInfo(name = "p_key")
    @PrimaryKey var pKey: Int = 1,
    var isNewToApp: Boolean = true
)
