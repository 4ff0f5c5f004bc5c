package com.elvirel.store

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import kotlin.coroutines.Continuation

/**
 * Init tasks of the settings stores by classId, run once on the store before it is first read:
 * 1 runs the data migrations held in startState, then their clean-ups.
 */
class MigrationInitTask(
    private val startState: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val classId: Int,
) : suspend (DataStore<*>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(store: DataStore<*>) = when (classId) {
        else -> {
            val migrations = startState as List<DataMigration<Any?>>
            val migrated = ArrayList<DataMigration<Any?>>()
            (store as DataStore<Any?>).updateData { start ->
                migrated.clear()
                migrations.fold(start) { data, migration ->
                    if (migration.shouldMigrate(data)) migration.migrate(data).also { migrated.add(migration) } else data
                }
            }
            migrated.forEach { it.cleanUp() }
        }
    }
}
