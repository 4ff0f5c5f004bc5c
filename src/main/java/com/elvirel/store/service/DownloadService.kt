/*
 * Runs as a foreground service that downloads APKs one at a time. Each start command becomes a
 * Task in an unbounded channel. A single IO coroutine downloads each Task to
 * cacheDir/<packageName>.apk with the KtorDownloader from the Hilt component, queues a successful
 * file with InstallManager.install, then calls stopSelf with that start id. Every step replaces
 * state, and a collector started in onCreate handles it with collectLatest. onStartCommand must
 * reach startForeground promptly, which publishForegroundState does.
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
import com.elvirel.store.installer.InstallManager
import com.elvirel.store.network.KtorDownloader
import dagger.hilt.android.internal.managers.ServiceComponentManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** Downloads the requested APKs one after another into the cache and hands each to the installer. */
class DownloadService : Service() {

    sealed interface Status {
        data class Downloading(val read: Long, val total: Long?) : Status
        data object Downloaded : Status
        data class Failed(val result: KtorDownloader.Result) : Status
    }

    data class Item(val packageName: String, val name: String, val status: Status)

    data class DownloadState(val currentItem: Item? = null)

    private class Task(val packageName: String, val name: String, val url: String, val startId: Int)

    val state = MutableStateFlow(DownloadState())
    private val tasks = Channel<Task>(Channel.UNLIMITED)
    /**
     * SupervisorJob keeps one failed child from cancelling the other; the download loop moves
     * itself to Dispatchers.IO.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var component: `DaggerDroidify_HiltComponents_SingletonC$ServiceCImpl`

    override fun onBind(intent: Intent?): IBinder? = null

    @Suppress("UNCHECKED_CAST")
    override fun onCreate() {
        super.onCreate()
        // Cast to the generated component class to reach its singleton providers; it must be set
        // here before any task runs.
        component = ServiceComponentManager(this).generatedComponent() as `DaggerDroidify_HiltComponents_SingletonC$ServiceCImpl`
        // The channel has to exist before startForeground posts to CHANNEL_ID; IMPORTANCE_LOW
        // keeps the notification silent.
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(getString(R.string.service_downloads)).build()
        )
        // collectLatest cancels the handler for an older state when a newer one arrives, so fast
        // progress updates do not pile up.
        scope.launch { state.collectLatest(MergedSuspendLambda(this@DownloadService, null, 11) as suspend (DownloadState) -> Unit) }
        scope.launch(Dispatchers.IO) {
            for (task in tasks) {
                download(task)
                // stopSelf(startId) stops the service only if no later start came in. With starts
                // 1, 2 and 3 queued, stopSelf(1) and stopSelf(2) do nothing and stopSelf(3) stops
                // it.
                stopSelf(task.startId)
            }
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // The three extras are required; a missing one makes !! throw here.
        tasks.trySend(Task(intent.getStringExtra(EXTRA_PACKAGE_NAME)!!, intent.getStringExtra(EXTRA_NAME)!!,
            intent.getStringExtra(EXTRA_URL)!!, startId))
        // Forced, because a service started with startForegroundService must call startForeground
        // soon, even before any item exists.
        publishForegroundState(true, state.value.currentItem)
        // Not restarted after being killed, so tasks still queued at that point are dropped.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private suspend fun download(task: Task) {
        val publish = { status: Status -> state.value = DownloadState(Item(task.packageName, task.name, status)) }
        publish(Status.Downloading(0, null))
        val downloader = component.singletonCImpl.provideDownloaderProvider.get() as KtorDownloader
        // Two tasks for one package write the same file, and the later one overwrites the earlier.
        val apk = File(cacheDir, "${task.packageName}.apk")
        val result = downloader.downloadToFile(task.url, apk) { read, total -> publish(Status.Downloading(read, total)) }
        if (result == KtorDownloader.Result.Success) {
            publish(Status.Downloaded)
            (component.singletonCImpl.providesInstallerProvider.get() as InstallManager).install(task.packageName, apk)
        } else {
            publish(Status.Failed(result))
        }
    }

    /** Shows [currentItem] in the foreground notification; with [force] also when there is none yet. */
    fun publishForegroundState(force: Boolean, currentItem: Item?) {
        if (currentItem == null && !force) return
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(getString(R.string.service_downloads))
        if (currentItem != null) {
            val status = currentItem.status
            val text = when (status) {
                is Status.Downloading -> R.string.service_downloading_FORMAT
                Status.Downloaded -> R.string.service_downloaded_FORMAT
                is Status.Failed -> R.string.service_download_failed_FORMAT
            }
            builder.setContentText(getString(text, currentItem.name))
            if (status is Status.Downloading) {
                val total = status.total ?: 0L
                // Percent of total, so 512 of 2048 bytes gives 25; with no known length the bar is
                // indeterminate.
                builder.setProgress(100, if (total > 0L) (status.read * 100 / total).toInt() else 0, total <= 0L)
            }
        }
        startForeground(NOTIFICATION_ID, builder.build())
    }

    companion object {
        private const val CHANNEL_ID = "download"
        private const val NOTIFICATION_ID = 1
        private const val EXTRA_PACKAGE_NAME = "packageName"
        private const val EXTRA_NAME = "name"
        private const val EXTRA_URL = "url"

        fun download(context: Context, packageName: String, name: String, url: String) {
            ContextCompat.startForegroundService(context, Intent(context, DownloadService::class.java)
                .putExtra(EXTRA_PACKAGE_NAME, packageName).putExtra(EXTRA_NAME, name).putExtra(EXTRA_URL, url))
        }
    }
}
