package com.elvirel.store

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataMigrationInitializer
import androidx.datastore.core.InitializerApi
import kotlin.coroutines.Continuation

/**
 * Init tasks of the settings stores by classId, run with the store's InitializerApi: 1 runs the
 * data migrations held in startState.
 */
class `RealImageLoader$enqueue$job$1`(
    private val startState: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val classId: Int,
) : suspend (InitializerApi<*>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(api: InitializerApi<*>) = when (classId) {
        else -> DataMigrationInitializer.getInitializer(startState as List<DataMigration<Any?>>)(api as InitializerApi<Any?>)
    }
}
