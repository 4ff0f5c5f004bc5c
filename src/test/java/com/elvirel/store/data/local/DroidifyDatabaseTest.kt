/*
 * Opens DroidifyDatabase through the Hilt singleton component, with the plain Application class in
 * place of the app's own. It checks the schema on a fresh file, the migration from version 1 to 2,
 * and Room's validation of a damaged schema. createThen lets a test build the current file and
 * change it with raw SQLite before the test opens it again.
 */
package com.elvirel.store.data.local

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.core.content.contentValuesOf
import androidx.sqlite.db.SupportSQLiteDatabase
import com.elvirel.store.`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`
import dagger.hilt.android.internal.modules.ApplicationContextModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DroidifyDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a new component, so each returns a separate database instance over the same
     * file.
     */
    private fun database() = `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`(
        ApplicationContextModule(context),
    ).provideDatabaseProvider.get() as DroidifyDatabase

    private fun open(): SupportSQLiteDatabase = database().openHelper.writableDatabase

    // Creates the version 2 file through the app, then changes it by hand.
    private fun createThen(change: SQLiteDatabase.() -> Unit) {
        // Opening the writable database forces the file to be created, and closing it frees the
        // file for the raw connection.
        database().run { openHelper.writableDatabase; close() }
        val path = context.getDatabasePath("droidify_room").path
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use { it.change() }
    }

    /**
     * Dropping rblog and setting user_version to 1 makes the file look like version 1, so the next
     * open must run the migration, which has to create that table again.
     */
    private fun SQLiteDatabase.toVersion1() {
        execSQL("DROP TABLE rblog")
        version = 1
    }

    /**
     * Reads the single COUNT(*) row; use closes the cursor.
     */
    private fun SupportSQLiteDatabase.count(table: String) =
        query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getLong(0) }

    @Test
    fun freshDatabaseValidatesAndCascadesFromRepository() {
        // Without the master row Room validates every table on open.
        createThen { execSQL("DROP TABLE room_master_table") }
        val db = open()
        val abort = SQLiteDatabase.CONFLICT_ABORT
        // The first row of each table gets id 1, which later rows refer to as repoId, authorId and
        // appId.
        db.insert("repository", abort, contentValuesOf("address" to "http://localhost/repo",
            "name" to "", "description" to "", "fingerprint" to "", "timestamp" to 0))
        db.insert("author", abort, contentValuesOf("name" to "A"))
        db.insert("app", abort, contentValuesOf("added" to 0, "lastUpdated" to 0, "name" to "App",
            "packageName" to "a.b", "authorId" to 1, "repoId" to 1))
        db.insert("version", abort, contentValuesOf("added" to 0, "whatsNew" to "",
            "versionName" to "1", "versionCode" to 1, "minSdkVersion" to 21,
            "targetSdkVersion" to 35, "features" to "", "nativeCode" to "", "permissions" to "",
            "permissionsSdk23" to "", "appId" to 1, "apk_name" to "a.apk", "apk_sha256" to "",
            "apk_size" to 0))
        // Deleting the repository must cascade to its app, and from the app to its version.
        db.delete("repository", "id = ?", arrayOf(1))
        assertEquals(0L, db.count("app"))
        assertEquals(0L, db.count("version"))
    }

    @Test
    fun version1MigratesTo2() {
        createThen {
            toVersion1()
            insert("repository", null, contentValuesOf("address" to "http://localhost/repo",
                "name" to "", "description" to "", "fingerprint" to "", "timestamp" to 0))
        }
        val db = open()
        assertEquals(2, db.version)
        assertEquals(1L, db.count("repository"))
        // rblog exists again after the migration but starts empty, while the repository rows
        // survive.
        assertEquals(0L, db.count("rblog"))
    }

    @Test
    fun alteredTableFailsValidation() {
        createThen {
            toVersion1()
            // The migration does not restore a missing index on app, so Room's check after it
            // rejects the table.
            execSQL("DROP INDEX index_app_packageName")
        }
        val error = assertThrows(IllegalStateException::class.java) { open() }
        // The message begins with Room's migration-check text and names the app table and its
        // entity class.
        assertTrue(error.message!!.startsWith("Migration didn't properly handle: " +
            "app(com.elvirel.store.data.local.model.AppEntity).\n Expected:"))
    }
}
