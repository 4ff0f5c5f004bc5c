package com.elvirel.store

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.datastore.core.Storage
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesSerializer
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import okio.buffer
import okio.sink
import okio.source

/**
 * The store that SwitchingProvider ids 1 and 2 assemble, built on DataStore's public factory. The
 * init tasks run once on the inner store, before the first read or write.
 */
class DataStoreImpl<T>(
    storage: Storage<T>,
    initTasks: List<suspend (DataStore<*>) -> Unit>,
    corruptionHandler: (CorruptionException) -> T,
    scope: CoroutineScope,
) : DataStore<T> {
    private val store = DataStoreFactory.create(storage, ReplaceFileCorruptionHandler(corruptionHandler), scope = scope)

    private val init = scope.async(start = CoroutineStart.LAZY) {
        for (task in initTasks) task(store)
    }

    override val data: Flow<T> = flow {
        init.await()
        emitAll(store.data)
    }

    override suspend fun updateData(transform: suspend (t: T) -> T): T {
        init.await()
        return store.updateData(transform)
    }
}

/** Hands out every written Preferences as an unchangeable copy. */
class PreferenceDataStore(private val delegate: DataStore<Preferences>) : DataStore<Preferences> by delegate {
    override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences =
        delegate.updateData { transform(it).toPreferences() }
}

/** The preferences file format, read from and written to streams. */
object PreferencesFileSerializer : Serializer<Preferences> {
    override val defaultValue: Preferences = PreferencesSerializer.defaultValue

    override suspend fun readFrom(input: InputStream): Preferences = PreferencesSerializer.readFrom(input.source().buffer())

    override suspend fun writeTo(t: Preferences, output: OutputStream) {
        val sink = output.sink().buffer()
        PreferencesSerializer.writeTo(t, sink)
        sink.flush()
    }
}
