package com.elvirel.store.datastore.exporter

import android.content.Context
import android.net.Uri
import com.elvirel.store.MergedSuspendLambda
import com.elvirel.store.datastore.Settings
import com.elvirel.store.utility.common.Exporter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/** Writes the settings as JSON to a document and reads them back (MergedSuspendLambda case 9). */
class SettingsExporter(
    val context: Context,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    val json: Json,
) : Exporter<Settings> {
    // Runs in the application scope, so the file is written in full even if the caller goes away.
    override suspend fun export(item: Settings, uri: Uri) = scope.async(dispatcher) {
        val stream = context.contentResolver.openOutputStream(uri) ?: error("Null output stream for export file")
        stream.use { it.write(json.encodeToString(Settings.serializer(), item).encodeToByteArray()) }
    }.await()

    @Suppress("UNCHECKED_CAST")
    override suspend fun import_(uri: Uri): Settings =
        withContext(dispatcher, MergedSuspendLambda(this, uri, null, 9) as suspend CoroutineScope.() -> Settings)
}
