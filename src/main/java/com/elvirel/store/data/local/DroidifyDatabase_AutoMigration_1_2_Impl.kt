/*
 * Defines a Room migration that runs four schema statements on the connection it is given; the
 * start and end versions come from the caller, not from the class.
 */
package com.elvirel.store.data.local

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

// Version 2 adds the rblog table and its indices.
class DroidifyDatabase_AutoMigration_1_2_Impl(startVersion: Int, endVersion: Int) :
    Migration(startVersion, endVersion) {
    override fun migrate(connection: SQLiteConnection) {
        // IF NOT EXISTS lets the step run again on a database that already has the table. The key
        // spans hash, packageName and timestamp, so the same hash can appear many times for one
        // package.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `rblog` (`hash` TEXT NOT NULL, `repository` TEXT NOT NULL, `apk_url` TEXT NOT NULL, `packageName` TEXT NOT NULL, `versionCode` INTEGER NOT NULL, `versionName` TEXT NOT NULL, `tag` TEXT NOT NULL, `commit` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `reproducible` INTEGER, `error` TEXT, PRIMARY KEY(`hash`, `packageName`, `timestamp`))")
        // Repeats the primary-key columns as a unique index, in the same order.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rblog_hash_packageName_timestamp` ON `rblog` (`hash`, `packageName`, `timestamp`)")
        // Both remaining indices lead with packageName, for lookups by package combined with
        // versionCode or hash.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_rblog_packageName_versionCode_reproducible` ON `rblog` (`packageName`, `versionCode`, `reproducible`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_rblog_packageName_hash_reproducible` ON `rblog` (`packageName`, `hash`, `reproducible`)")
    }
}
