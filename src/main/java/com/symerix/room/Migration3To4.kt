/*
 * Migration from schema 3 to 4 that changes episode_number from INTEGER to REAL, so it can hold
 * fractional episode numbers for the entity's Float field. It uses the same create, copy, drop and
 * rename sequence as the previous migration.
 */
package com.symerix.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object Migration3To4 : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS temp_continue_watching(id TEXT NOT NULL PRIMARY KEY, title TEXT, image TEXT, time_stamp INTEGER, episode_url_index INTEGER, quality TEXT, email TEXT, card TEXT, episode_number REAL, episode_index INTEGER, current_playback_position INTEGER)"
        )

        // CAST turns each stored integer into REAL, so 12 becomes 12.0, while NULL stays NULL.
        db.execSQL("INSERT INTO temp_continue_watching(id, title, image, time_stamp, episode_url_index, quality, email, card, episode_number, episode_index, current_playback_position) SELECT id, title, image, time_stamp, episode_url_index, quality, email, card, CAST(episode_number AS REAL), episode_index, current_playback_position FROM continue_watching_table")

        db.execSQL("DROP TABLE continue_watching_table")

        db.execSQL("ALTER TABLE temp_continue_watching RENAME TO continue_watching_table")
    }
}
