/*
 * Lets a DataStore keep Settings as UTF-8 JSON text, starting from a default Settings when no file
 * exists.
 */
package com.elvirel.store.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/** The old settings store's format: Settings as JSON. */
object SettingsSerializer : Serializer<Settings> {
    override val defaultValue = Settings()

    override suspend fun readFrom(input: InputStream): Settings = try {
        Json.decodeFromString(Settings.serializer(), input.readBytes().decodeToString())
    } catch (e: SerializationException) {
        // As a CorruptionException, bad JSON reaches DataStore's corruption handling; an
        // IOException from the stream passes through unwrapped.
        throw CorruptionException("Cannot read settings", e)
    }

    override suspend fun writeTo(t: Settings, output: OutputStream) {
        output.write(Json.encodeToString(Settings.serializer(), t).encodeToByteArray())
    }
}
