/*
 * Runs as a foreground service that syncs repositories one at a time. Each start command queues a
 * repository id. A single IO coroutine looks the repository up, downloads its index into the
 * cache, parses it into a dictionary, and writes the repository's new metadata and its products to
 * the Database. Every step sets state, which a collector started in onCreate handles with
 * collectLatest and publishForegroundState turns into the notification. The index file exists only
 * for one sync and is deleted whatever the result.
 */
package com.elvirel.store.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.elvirel.store.MergedSuspendLambda
import com.elvirel.store.`DaggerDroidify_HiltComponents_SingletonC$ServiceCImpl`
import com.elvirel.store.R
import com.elvirel.store.database.Database
import com.elvirel.store.model.Product
import com.elvirel.store.model.Repository
import com.elvirel.store.network.KtorDownloader
import com.elvirel.store.utility.common.extension.Json
import com.elvirel.store.utility.common.extension.JsonDictionary
import dagger.hilt.android.internal.managers.ServiceComponentManager
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Syncs the requested repositories one after another: downloads `<address>/index.json` and stores
 * what it holds, `{"name", "description", "timestamp", "apps": [{"packageName", "name", "summary",
 * "description", "version", "versionCode", "apkName", "added", "updated"}]}`, in the Database.
 */
class SyncService : Service() {

    sealed interface State {
        data object Idle : State
        data class Syncing(val repositoryName: String) : State
        data class Synced(val repositoryName: String, val appCount: Int) : State
        data class Failed(val repositoryName: String) : State
    }

    private class Task(val repositoryId: Long, val startId: Int)

    val state = MutableStateFlow<State>(State.Idle)
    private val tasks = Channel<Task>(Channel.UNLIMITED)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var component: `DaggerDroidify_HiltComponents_SingletonC$ServiceCImpl`

    override fun onBind(intent: Intent?): IBinder? = null

    @Suppress("UNCHECKED_CAST")
    override fun onCreate() {
        super.onCreate()
        component = ServiceComponentManager(this).generatedComponent() as `DaggerDroidify_HiltComponents_SingletonC$ServiceCImpl`
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(getString(R.string.service_repository_sync)).build()
        )
        scope.launch { state.collectLatest(MergedSuspendLambda(this@SyncService, null, 12) as suspend (State) -> Unit) }
        scope.launch(Dispatchers.IO) {
            for (task in tasks) {
                // An id with no repository is skipped, but stopSelf still runs so the service can
                // stop.
                Database.RepositoryAdapter.get(task.repositoryId)?.let { sync(it) }
                stopSelf(task.startId)
            }
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A missing extra becomes id 0.
        tasks.trySend(Task(intent.getLongExtra(EXTRA_REPOSITORY_ID, 0L), startId))
        publishForegroundState(true, state.value)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private suspend fun sync(repository: Repository) {
        // A repository with an empty name is shown by its address.
        val name = repository.name.ifEmpty { repository.address }
        state.value = State.Syncing(name)
        val downloader = component.singletonCImpl.provideDownloaderProvider.get() as KtorDownloader
        val index = File(cacheDir, "index-${repository.id}.json")
        // trimEnd('/') keeps a single slash, so an address ending in "repo/" and one ending in
        // "repo" both fetch "repo/index.json".
        val result = downloader.downloadToFile("${repository.address.trimEnd('/')}/index.json", index)
        // Every outcome sets state; an HTTP or IO error from the download and any exception while
        // storing both become Failed.
        state.value = try {
            if (result == KtorDownloader.Result.Success) store(repository, index) else State.Failed(name)
        } catch (e: CancellationException) {
            // Rethrown so that onDestroy's cancellation still stops the loop.
            throw e
        } catch (e: Exception) {
            // A bad index fails this repository alone; the next task still runs.
            State.Failed(name)
        } finally {
            // Runs on success, failure and cancellation alike.
            index.delete()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun store(repository: Repository, index: File): State {
        val map = index.inputStream().use { input ->
            Json.factory.createParser(input).use { JsonDictionary.parseDictionary(it) { map -> map } }
        } as Map<String, Any?>
        // The index must hold an "apps" list, and each app a String packageName; the other fields
        // fall back through text and number.
        val products = (map["apps"] as List<Map<String, Any?>>).map { app ->
            Product(repository.id, app["packageName"] as String, app.text("name"), app.text("summary"),
                app.text("description"), app.text("version"), app.number("versionCode"), app.text("apkName"),
                app.number("added"), app.number("updated"))
        }
        // The stored repository takes name, description and timestamp from the index and updated
        // from the clock; its returned copy supplies the name for Synced.
        val stored = Database.RepositoryAdapter.put(repository.copy(name = map.text("name"),
            description = map.text("description"), timestamp = map.number("timestamp"), updated = System.currentTimeMillis()))
        // Products are written under the repository's own id, not under one from the index.
        Database.ProductAdapter.putAll(repository.id, products)
        return State.Synced(stored.name, products.size)
    }

    /**
     * An absent or null key gives ""; a non-String value throws ClassCastException, which sync
     * turns into Failed.
     */
    private fun Map<String, Any?>.text(key: String) = this[key] as String? ?: ""

    /**
     * The value must already be a Long; an absent or null key gives 0, and any other type throws
     * ClassCastException.
     */
    private fun Map<String, Any?>.number(key: String) = this[key] as Long? ?: 0L

    /** Shows [state] in the foreground notification; with [force] also while idle. */
    fun publishForegroundState(force: Boolean, state: State) {
        // Idle is shown only when forced, as onStartCommand does.
        if (state == State.Idle && !force) return
        val text = when (state) {
            State.Idle -> null
            is State.Syncing -> getString(R.string.service_syncing_FORMAT, state.repositoryName)
            is State.Synced -> getString(R.string.service_synced_FORMAT, state.repositoryName, state.appCount)
            is State.Failed -> getString(R.string.service_sync_failed_FORMAT, state.repositoryName)
        }
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(getString(R.string.service_repository_sync))
            .setContentText(text)
        // An indeterminate bar appears only while syncing; Synced and Failed show text alone.
        if (state is State.Syncing) builder.setProgress(0, 0, true)
        startForeground(NOTIFICATION_ID, builder.build())
    }

    companion object {
        private const val CHANNEL_ID = "sync"
        /**
         * Differs from DownloadService's id 1, so both notifications can show at once.
         */
        private const val NOTIFICATION_ID = 2
        private const val EXTRA_REPOSITORY_ID = "repositoryId"

        fun sync(context: Context, repositoryId: Long) {
            ContextCompat.startForegroundService(context, Intent(context, SyncService::class.java)
                .putExtra(EXTRA_REPOSITORY_ID, repositoryId))
        }
    }
}
