/*
 * Defines the Room database that hands out the rblog DAO and empties its tables through
 * performClear.
 */
package com.elvirel.store.data.local

import androidx.room.RoomDatabase
import com.elvirel.store.data.local.dao.RBLogDao_Impl

abstract class DroidifyDatabase : RoomDatabase() {
    abstract fun rbLogDao(): RBLogDao_Impl

    /**
     * Only the tables named here are emptied by clearAllTables, so a table left off this list
     * keeps its rows.
     */
    override fun clearAllTables() = performClear(
        true, "anti_feature", "anti_features_app_relation", "anti_feature_repo_relation",
        "authentication", "author", "app", "category", "category_app_relation",
        "category_repo_relation", "donate", "graphic", "installed", "link", "mirror",
        "repository", "screenshot", "version", "rblog",
    )
}
