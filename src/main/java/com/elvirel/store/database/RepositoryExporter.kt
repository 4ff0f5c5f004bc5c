/*
 * Writes a repository list as JSON to a document uri with a streaming generator and reads such a
 * document back. Export runs on dispatcher inside the injected scope and waits for the result with
 * await. Import switches to dispatcher with withContext and leaves the parsing to a shared suspend
 * lambda.
 */
package com.elvirel.store.database

import android.content.Context
import android.net.Uri
import com.elvirel.store.MergedSuspendLambda
import com.elvirel.store.model.Repository
import com.elvirel.store.utility.common.Exporter
import com.elvirel.store.utility.common.extension.Json
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Writes repositories as {"repositories": [{address, mirrors, name, description, fingerprint, enabled}]}
 * to a document and reads them back (MergedSuspendLambda case 6).
 */
class RepositoryExporter(
    val context: Context,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
) : Exporter<List<Repository>> {
    // Runs in the application scope, so the file is written in full even if the caller goes away.
    override suspend fun export(item: List<Repository>, uri: Uri) = scope.async(dispatcher) {
        // Export fails with IllegalStateException when the resolver returns no stream for the uri.
        val stream = context.contentResolver.openOutputStream(uri) ?: error("Null output stream for export file")
        // use closes the generator when the block ends, also after an exception, so buffered JSON
        // is written out before export returns.
        Json.factory.createGenerator(stream).use { generator ->
            generator.writeStartObject()
            generator.writeArrayFieldStart("repositories")
            for (repository in item) {
                generator.writeStartObject()
                generator.writeStringField("address", repository.address)
                generator.writeArrayFieldStart("mirrors")
                // Mirrors are written as an array of strings, in list order.
                repository.mirrors.forEach(generator::writeString)
                generator.writeEndArray()
                generator.writeStringField("name", repository.name)
                generator.writeStringField("description", repository.description)
                generator.writeStringField("fingerprint", repository.fingerprint)
                generator.writeBooleanField("enabled", repository.enabled)
                generator.writeEndObject()
            }
            generator.writeEndArray()
            generator.writeEndObject()
        }
    }.await()

    /**
     * Unlike export, parsing runs in the caller's coroutine through MergedSuspendLambda case 6,
     * which is given this exporter and the uri, so cancelling the caller cancels the import.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun import_(uri: Uri): List<Repository> =
        withContext(dispatcher, MergedSuspendLambda(this, uri, null, 6) as suspend CoroutineScope.() -> List<Repository>)
}
