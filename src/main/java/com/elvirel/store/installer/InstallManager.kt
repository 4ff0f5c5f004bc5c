/*
 * Queues install and uninstall requests in unbounded channels, and separate jobs drain them. The
 * install job calls sessionInstall on Dispatchers.IO, and the uninstall job calls
 * sessionUninstall. Each request gets an IntentSender that broadcasts ACTION_RESULT back into this
 * app. While handleResults runs, it forwards those broadcasts through the results channel and acts
 * on each status. install and uninstall only enqueue, so nothing reaches the system until start
 * has launched the jobs.
 */
package com.elvirel.store.installer

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import com.elvirel.store.MergedSuspendLambda
import com.elvirel.store.database.Database
import com.elvirel.store.datastore.SettingsRepository
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/** Queues install and uninstall requests and hands them to Android's package installer. */
class InstallManager(private val context: Context, settingsRepository: SettingsRepository) {
    /**
     * Unbounded, so send never suspends and requests leave in the order they came; the install job
     * reads this channel directly.
     */
    val installQueue = Channel<Pair<String, File>>(Channel.UNLIMITED)
    val uninstallQueue = Channel<String>(Channel.UNLIMITED)
    /**
     * Carries broadcasts from the receiver's main-thread callback into the handleResults
     * coroutine; trySend on an unbounded channel does not block.
     */
    private val results = Channel<Intent>(Channel.UNLIMITED)
    private val packageInstaller get() = context.packageManager.packageInstaller

    /** Launches the result, install and uninstall jobs in [scope]. */
    @Suppress("UNCHECKED_CAST")
    fun start(scope: CoroutineScope) =
        scope.launch(block = MergedSuspendLambda(this, null, 10) as suspend CoroutineScope.() -> Unit)

    suspend fun install(packageName: String, apk: File) = installQueue.send(packageName to apk)

    suspend fun uninstall(packageName: String) = uninstallQueue.send(packageName)

    /**
     * FLAG_UPDATE_CURRENT reuses a PendingIntent with the same requestCode, so installs use their
     * session id to stay apart while every uninstall shares 0. FLAG_MUTABLE lets the installer add
     * its status extras.
     */
    private fun statusReceiver(requestCode: Int) = PendingIntent.getBroadcast(context, requestCode,
        Intent(ACTION_RESULT).setPackage(context.packageName), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
    ).intentSender

    /** Writes [apk] into a new installer session and commits it. */
    fun sessionInstall(packageName: String, apk: File) {
        try {
            val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            params.setAppPackageName(packageName)
            val id = packageInstaller.createSession(params)
            packageInstaller.openSession(id).use { session ->
                session.openWrite(packageName, 0, apk.length()).use { output ->
                    apk.inputStream().use { it.copyTo(output) }
                    // Flushes the written bytes to disk before the stream closes and the session
                    // is committed.
                    session.fsync(output)
                }
                session.commit(statusReceiver(id))
            }
        } catch (e: IOException) {
            Log.e(TAG, "Install of $packageName failed", e)
        }
    }

    fun sessionUninstall(packageName: String) = packageInstaller.uninstall(packageName, statusReceiver(0))

    /** Starts the confirmation the installer asks for, and tells the lists when a package changed. */
    suspend fun handleResults() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                results.trySend(intent)
            }
        }
        // Not exported, so other apps cannot send ACTION_RESULT here; the installer's
        // PendingIntent broadcasts still arrive because they are sent as this app.
        ContextCompat.registerReceiver(context, receiver, IntentFilter(ACTION_RESULT), ContextCompat.RECEIVER_NOT_EXPORTED)
        try {
            for (intent in results) {
                when (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)) {
                    // The installer needs the user's confirmation. NEW_TASK lets an activity start
                    // from a non-activity Context, and a missing extra makes !! throw and end the
                    // loop.
                    PackageInstaller.STATUS_PENDING_USER_ACTION -> context.startActivity(
                        IntentCompat.getParcelableExtra(intent, Intent.EXTRA_INTENT, Intent::class.java)!!
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                    PackageInstaller.STATUS_SUCCESS -> Database.notifyChanged(Database.Subject.Products)
                    else -> Log.w(TAG, intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE).toString())
                }
            }
        } finally {
            // Runs on cancellation too, so the receiver does not outlive the job.
            context.unregisterReceiver(receiver)
        }
    }

    private companion object {
        const val ACTION_RESULT = "com.elvirel.store.installer.RESULT"
        const val TAG = "InstallManager"
    }
}
