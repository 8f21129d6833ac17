/*
 * Declares the Room database over the three entity tables at schema version 4. Auto-migrations
 * cover each step from versions 1, 2 and 3 up to 4, generated by Room from exported schemas.
 */
package com.symerix.room

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import com.symerix.room.entities.ContinueWatching
import com.symerix.room.entities.Favourites
import com.symerix.room.entities.Settings

@Database(
    entities = [
        Favourites::class,
        ContinueWatching::class,
        Settings::class
    ],
    version = 4, autoMigrations = [
        AutoMigration (from = 1, to = 2),
        AutoMigration (from = 1, to = 3),
        AutoMigration (from = 2, to = 3),
        AutoMigration (from = 1, to = 4),
        AutoMigration (from = 2, to = 4),
        AutoMigration (from = 3, to = 4)
    ]
)
abstract class AniStationDatabase : RoomDatabase() {
    /**
     * Room generates the DAO implementation behind this accessor.
     */
    abstract fun AniStationDao() : AniStationDao
}
