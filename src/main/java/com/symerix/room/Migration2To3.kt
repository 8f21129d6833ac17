/*
 * Migration from schema 2 to 3 that renames continue_watching_table's episode_id column to
 * episode_number by rebuilding the table. It creates a copy with the new layout, copies the rows
 * across, drops the old table, then renames the copy. The order matters, since rows must be read
 * before the old table is dropped.
 */
package com.symerix.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object Migration2To3: Migration(2, 3){
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS temp_continue_watching(id TEXT NOT NULL PRIMARY KEY, title TEXT, image TEXT, time_stamp INTEGER, episode_url_index INTEGER, quality TEXT, email TEXT, card TEXT, episode_number INTEGER, episode_index INTEGER, current_playback_position INTEGER)"
        )

        // episode_id feeds episode_number; every other column keeps its name.
        db.execSQL("INSERT INTO temp_continue_watching(id, title, image, time_stamp, episode_url_index, quality, email, card, episode_number, episode_index, current_playback_position) SELECT id, title, image, time_stamp, episode_url_index, quality, email, card, episode_id, episode_index, current_playback_position FROM continue_watching_table")

        db.execSQL("DROP TABLE continue_watching_table")

        db.execSQL("ALTER TABLE temp_continue_watching RENAME TO continue_watching_table")
    }

}
