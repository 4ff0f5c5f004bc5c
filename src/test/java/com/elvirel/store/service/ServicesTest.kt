/*
 * Runs DownloadService and SyncService against a local repository server that serves a temporary
 * folder, and checks their foreground notification text, the files they leave and the rows they
 * store. The companion calls download and sync only queue a start intent; start then builds the
 * service from that intent, and awaitText idles the main looper until the notification shows the
 * expected text. Each test gets a new server on a free port, started before it and stopped after
 * it.
 */
package com.elvirel.store.service

import android.app.Notification
import android.app.Service
import android.os.Looper
import com.elvirel.store.Droidify
import com.elvirel.store.database.Database
import com.elvirel.store.model.Repository
import com.elvirel.store.network.KtorDownloader
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    @get:Rule val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication() as Droidify
    private lateinit var server: HttpServer
    /**
     * Port 0 binds a free port, so the address is read from the running server.
     */
    private val address get() = "http://127.0.0.1:${server.address.port}"

    @Before fun startServer() { server = RepoServer.start(0, folder.root.toPath()) }

    @After fun stopServer() = server.stop(0)

    /** Builds the service from the intent that the companion sent. */
    private fun <T : Service> start(type: Class<T>): T =
        Robolectric.buildService(type, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()

    /** Runs the main looper until the service's foreground notification shows [text]. */
    private fun awaitText(service: Service, text: String) {
        // The deadline is 10 seconds; when it passes, the assertion message shows the last text
        // seen.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // This is null while there is no foreground notification or it has no text, which just
            // keeps the loop waiting.
            val shown = shadowOf(service).lastForegroundNotification?.extras?.getCharSequence(Notification.EXTRA_TEXT)
            if (shown?.toString() == text) return
            assertTrue("still \"$shown\", not \"$text\"", System.currentTimeMillis() < end)
            Thread.sleep(5)
        }
    }

    @Test
    fun downloadShowsTheItemWhileLoadingAndEndsWithTheApkInTheCache() {
        val gate = CountDownLatch(1)
        server.createContext("/app.apk") { exchange ->
            exchange.sendResponseHeaders(200, 8)
            // The header declared 8 bytes, but only 4 go out now and the rest wait for the gate,
            // so the download is still running while the first text is checked.
            exchange.responseBody.write(byteArrayOf(1, 2, 3, 4))
            exchange.responseBody.flush()
            gate.await(10, TimeUnit.SECONDS)
            exchange.responseBody.write(byteArrayOf(5, 6, 7, 8))
            exchange.close()
        }
        DownloadService.download(app, "org.example", "Example", "$address/app.apk")
        val service = start(DownloadService::class.java)

        awaitText(service, "Downloading Example")
        // Opening the gate sends the remaining 4 bytes.
        gate.countDown()
        awaitText(service, "Downloaded Example")
        // The APK is saved in the cache under the package name, with all 8 bytes in order.
        assertEquals((1..8).toList(), File(app.cacheDir, "org.example.apk").readBytes().map { it.toInt() })
    }

    @Test
    fun missingApkEndsInAFailedState() {
        DownloadService.download(app, "org.example", "Example", "$address/missing.apk")
        val service = start(DownloadService::class.java)

        awaitText(service, "Could not download Example")
        val status = service.state.value.currentItem!!.status
        // The server's 404 for a missing file becomes an HttpError status.
        assertEquals(DownloadService.Status.Failed(KtorDownloader.Result.HttpError(404)), status)
        // A failed download leaves no APK behind.
        assertFalse(File(app.cacheDir, "org.example.apk").exists())
    }

    @Test
    fun syncStoresTheRepositoryAndItsApps() {
        File(folder.root, "index.json").writeText(
            """{"name": "Demo", "description": "Demo apps", "timestamp": 1700000000000, "apps": [
              {"packageName": "org.example.one", "name": "One", "version": "1.0", "versionCode": 1, "apkName": "one.apk"},
              {"packageName": "org.example.two", "name": "Two", "version": "2.1", "versionCode": 21}]}"""
        )
        val id = Database.RepositoryAdapter.put(Repository(address = address)).id
        SyncService.sync(app, id)
        val service = start(SyncService::class.java)

        // The text counts the apps read, 2 here.
        awaitText(service, "Demo: 2 apps")
        val repository = Database.RepositoryAdapter.get(id)!!
        assertEquals(listOf("Demo", "Demo apps", 1700000000000L), listOf(repository.name, repository.description, repository.timestamp))
        // A positive updated time shows that the sync recorded when it ran.
        assertTrue(repository.updated > 0L)
        val apps = Database.ProductAdapter.getAll().map { listOf(it.repositoryId, it.packageName, it.version, it.versionCode) }
        // The second app has no apkName in the index, yet it is stored as well, in index order.
        assertEquals(listOf(listOf(id, "org.example.one", "1.0", 1L), listOf(id, "org.example.two", "2.1", 21L)), apps)
    }

    @Test
    fun aBadRepositoryFailsAloneAndTheNextIsSynced() {
        File(folder.root, "index.json").writeText("""{"name": "Demo", "apps": [{"packageName": "org.example.one", "name": "One"}]}""")
        File(folder.newFolder("bad"), "index.json").writeText("""{"name": "Bad", "apps": [{"name": "No package name"}]}""")
        // The queue holds an address that cannot be fetched, an index with an app that lacks a
        // packageName, and a valid index, in that order.
        val queue = listOf(Repository(address = "htp:/no host here", name = "Nowhere"),
            Repository(address = "$address/bad", name = "Bad"), Repository(address = address))
        val texts = listOf("Could not sync Nowhere", "Could not sync Bad", "Demo: 1 apps")
        lateinit var service: SyncService
        queue.forEachIndexed { i, repository ->
            val id = Database.RepositoryAdapter.put(repository).id
            SyncService.sync(app, id)
            // The start-up sync may have sent intents of its own.
            val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.getLongExtra("repositoryId", 0) == id }
            // One service instance takes all three starts, so each failure must leave it able to
            // sync the next repository.
            if (i == 0) service = Robolectric.buildService(SyncService::class.java, intent).create().get()
            // Start ids grow 1, 2, 3, as they would for repeated starts.
            service.onStartCommand(intent, 0, i + 1)
            awaitText(service, texts[i])
        }
    }
}
