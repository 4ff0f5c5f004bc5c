/*
 * Streams an HTTP GET body into a file on the given dispatcher, reporting progress after each
 * chunk. It returns the outcome as a Result instead of throwing; only cancellation propagates.
 */
package com.elvirel.store.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.utils.io.readAvailable
import java.io.File
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class KtorDownloader(engine: HttpClientEngine, private val dispatcher: CoroutineDispatcher) {

    sealed interface Result {
        data object Success : Result
        data class HttpError(val code: Int) : Result
        data class IOError(val exception: IOException) : Result
    }

    private val client = HttpClient(engine)

    /** Writes the body of [url] to [target]; [onProgress] gets the bytes read and the length, if known. */
    suspend fun downloadToFile(
        url: String,
        target: File,
        onProgress: suspend (read: Long, total: Long?) -> Unit = { _, _ -> },
    ): Result = withContext(dispatcher) {
        try {
            client.prepareGet(url).execute { response ->
                if (!response.status.isSuccess()) return@execute Result.HttpError(response.status.value)
                val total = response.contentLength()
                val channel = response.bodyAsChannel()
                val buffer = ByteArray(8192)
                var read = 0L
                target.outputStream().use { output ->
                    while (true) {
                        // Reads at most 8192 bytes per call and returns a negative count at the
                        // end of the body; a 20000-byte body takes at least three reads.
                        val count = channel.readAvailable(buffer, 0, buffer.size)
                        if (count < 0) break
                        output.write(buffer, 0, count)
                        read += count
                        onProgress(read, total)
                    }
                }
                Result.Success
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the caller stops the download instead of turning into an
            // IOError.
            throw e
        } catch (e: Exception) {
            // Also an address that the engine rejects, so that the caller's queue goes on.
            target.delete()
            Result.IOError(e as? IOException ?: IOException(e))
        }
    }
}
