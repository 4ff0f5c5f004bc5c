/*
 * Stores repositories and products in one SQLite database and tells listeners when they change.
 * init must run before any adapter call, because every query goes through db. Each write pushes
 * Subject notices into one shared flow, and flow(subject) turns the matching notices into Unit
 * ticks. Product reads join on repository, so only rows of enabled repositories come back.
 */
package com.elvirel.store.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.elvirel.store.model.Product
import com.elvirel.store.model.Repository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onSubscription

object Database {
    /**
     * Set only by init; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var db: SQLiteDatabase

    object Schema {
        object Lock {
            /**
             * Prepended to the lock table name both in onCreate and in LockAdapter, so the two
             * names agree only while both use this constant.
             */
            const val databasePrefix = ""
        }
    }

    /**
     * Notices are matched by equality, and Repository compares by id, so Repository(5) matches
     * only another Repository(5).
     */
    sealed class Subject {
        data object Repositories : Subject()
        data class Repository(val id: Long) : Subject()
        data object Products : Subject()
    }

    /**
     * With 64 extra slots and DROP_OLDEST, tryEmit never fails or suspends. A collector more than
     * 64 notices behind loses the oldest ones, and a notice sent while nobody is collecting is
     * dropped.
     */
    private val changes = MutableSharedFlow<Subject>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    fun init(context: Context) {
        db = object : SQLiteOpenHelper(context, "elvirel.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                // Runs only when the file is first created; mirrors is a single TEXT column
                // holding the list joined by newlines.
                db.execSQL("CREATE TABLE repository (id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT NOT NULL, " +
                    "mirrors TEXT NOT NULL, name TEXT NOT NULL, description TEXT NOT NULL, fingerprint TEXT NOT NULL, " +
                    "updated INTEGER NOT NULL, timestamp INTEGER NOT NULL, enabled INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE product (repository_id INTEGER NOT NULL, package_name TEXT NOT NULL, " +
                    "name TEXT NOT NULL, summary TEXT NOT NULL, description TEXT NOT NULL, version TEXT NOT NULL, " +
                    "version_code INTEGER NOT NULL, apk_name TEXT NOT NULL, added INTEGER NOT NULL, " +
                    "updated INTEGER NOT NULL, PRIMARY KEY (repository_id, package_name))")
                db.execSQL("CREATE TABLE ${Schema.Lock.databasePrefix}lock (package_name TEXT PRIMARY KEY, version_code INTEGER NOT NULL)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }.writableDatabase
    }

    fun notifyChanged(vararg subjects: Subject) {
        subjects.forEach { changes.tryEmit(it) }
    }

    /**
     * onSubscription sends one tick as soon as collection starts, so a collector reads current
     * data at once. For example, a collector of Repository(5) ticks on start and again when put
     * stores repository 5.
     */
    fun flow(subject: Subject): Flow<Unit> =
        changes.onSubscription { emit(subject) }.filter { it == subject }.map { }

    /**
     * The sequence is made into a list inside use, because the cursor is closed once use returns.
     */
    private fun <T> query(sql: String, vararg args: String, row: (Cursor) -> T): List<T> =
        db.rawQuery(sql, args).use { cursor -> generateSequence { if (cursor.moveToNext()) row(cursor) else null }.toList() }

    object RepositoryAdapter {
        /**
         * Column indexes follow COLUMNS. Blank mirror lines are dropped, so stored text of a, an
         * empty line and b reads back as [a, b].
         */
        private fun read(c: Cursor) = Repository(
            id = c.getLong(0), address = c.getString(1), mirrors = c.getString(2).split('\n').filter { it.isNotEmpty() },
            name = c.getString(3), description = c.getString(4), fingerprint = c.getString(5),
            updated = c.getLong(6), timestamp = c.getLong(7), enabled = c.getInt(8) != 0,
        )

        private const val COLUMNS = "id, address, mirrors, name, description, fingerprint, updated, timestamp, enabled"

        fun get(id: Long): Repository? = query("SELECT $COLUMNS FROM repository WHERE id = ?", id.toString(), row = ::read).firstOrNull()

        fun getAll(): List<Repository> = query("SELECT $COLUMNS FROM repository ORDER BY id", row = ::read)

        /**
         * An id of 0 inserts a new row and copies the id SQLite assigns into the returned copy;
         * any other id updates that row and returns the argument unchanged.
         */
        fun put(repository: Repository): Repository {
            val values = ContentValues().apply {
                put("address", repository.address)
                put("mirrors", repository.mirrors.joinToString("\n"))
                put("name", repository.name)
                put("description", repository.description)
                put("fingerprint", repository.fingerprint)
                put("updated", repository.updated)
                put("timestamp", repository.timestamp)
                put("enabled", if (repository.enabled) 1 else 0)
            }
            val result = if (repository.id == 0L) {
                repository.copy(id = db.insertOrThrow("repository", null, values))
            } else {
                db.update("repository", values, "id = ?", arrayOf(repository.id.toString()))
                repository
            }
            // Products is notified as well, because product queries filter on the repository's
            // enabled flag.
            notifyChanged(Subject.Repositories, Subject.Repository(result.id), Subject.Products)
            return result
        }

        /**
         * Deletes the repository's products first, then the repository, and then sends the same
         * notices as put.
         */
        fun remove(id: Long) {
            db.delete("product", "repository_id = ?", arrayOf(id.toString()))
            db.delete("repository", "id = ?", arrayOf(id.toString()))
            notifyChanged(Subject.Repositories, Subject.Repository(id), Subject.Products)
        }
    }

    object ProductAdapter {
        private fun read(c: Cursor) = Product(
            repositoryId = c.getLong(0), packageName = c.getString(1), name = c.getString(2),
            summary = c.getString(3), description = c.getString(4), version = c.getString(5),
            versionCode = c.getLong(6), apkName = c.getString(7), added = c.getLong(8), updated = c.getLong(9),
        )

        /**
         * The column order matches read; the join leaves out products of disabled repositories.
         */
        private const val ENABLED = "SELECT p.repository_id, p.package_name, p.name, p.summary, p.description, " +
            "p.version, p.version_code, p.apk_name, p.added, p.updated FROM product p " +
            "JOIN repository r ON r.id = p.repository_id WHERE r.enabled != 0"

        fun getAll(): List<Product> = query("$ENABLED ORDER BY p.name COLLATE NOCASE", row = ::read)

        /**
         * Can return several products, one for each enabled repository offering the package.
         */
        fun get(packageName: String): List<Product> = query("$ENABLED AND p.package_name = ?", packageName, row = ::read)

        /**
         * Counts rows whatever the enabled flag is; COUNT(*) always yields one row, so first() has
         * an element.
         */
        fun count(repositoryId: Long): Int =
            query("SELECT COUNT(*) FROM product WHERE repository_id = ?", repositoryId.toString()) { it.getInt(0) }.first()

        /**
         * Replaces the repository's whole product set in one transaction. Every row takes
         * repositoryId from the argument, and a package named twice in the list keeps its last
         * entry through CONFLICT_REPLACE.
         */
        fun putAll(repositoryId: Long, products: List<Product>) {
            db.beginTransaction()
            try {
                db.delete("product", "repository_id = ?", arrayOf(repositoryId.toString()))
                products.forEach {
                    db.insertWithOnConflict("product", null, ContentValues().apply {
                        put("repository_id", repositoryId)
                        put("package_name", it.packageName)
                        put("name", it.name)
                        put("summary", it.summary)
                        put("description", it.description)
                        put("version", it.version)
                        put("version_code", it.versionCode)
                        put("apk_name", it.apkName)
                        put("added", it.added)
                        put("updated", it.updated)
                    }, SQLiteDatabase.CONFLICT_REPLACE)
                }
                // Reached only if nothing above threw; otherwise endTransaction rolls back and the
                // old products remain.
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            // Sent only after the commit, and never when the transaction threw.
            notifyChanged(Subject.Repository(repositoryId), Subject.Products)
        }

        /** An update is offered unless the lock row ignores all updates (0) or this version. */
        fun canUpdate(product: Product, installedVersionCode: Long): Boolean =
            product.versionCode > installedVersionCode &&
                LockAdapter.get(product.packageName).let { it != 0L && it != product.versionCode }
    }

    /**
     * A null result means there is no lock row, which canUpdate treats as no restriction.
     */
    object LockAdapter {
        fun get(packageName: String): Long? =
            query("SELECT version_code FROM ${Schema.Lock.databasePrefix}lock WHERE package_name = ?", packageName) { it.getLong(0) }
                .firstOrNull()
    }
}
