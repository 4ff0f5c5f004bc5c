/*
 * Checks the app's update dialog against a local HttpServer bound to the port in the update_url
 * resource, so the app's own update request reaches it. Each test starts the server first, then
 * the main activity, then runs the main looper with until until the asynchronous answer has been
 * handled. The served version is compared with the installed versionCode: one higher must offer an
 * install, an equal one must show nothing, and a server error must leave the app running.
 */
package com.elvirel.store

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only the port is taken from the resource; the test server always listens on 127.0.0.1.
     */
    private val port = Uri.parse(app.getString(R.string.update_url)).port
    private val apkUrl = "http://127.0.0.1:$port/app.apk"
    /**
     * The version code of the app under test, which the served builds are set against.
     */
    private val installed = app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode.toInt()
    private lateinit var server: HttpServer

    @After fun stopServer() = server.stop(0)

    /** Runs the main looper until [condition] holds, for at most 5 seconds. */
    private fun until(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(25)
        }
        return false
    }

    private fun startApp() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun newerBuildIsOfferedAndItsInstallClickOpensSettingsOrTheApk() {
        // One above the installed code, so the app must treat the served build as newer and show
        // the dialog.
        server = UpdateServer.start(port, installed + 1, apkUrl)
        val activity = startApp()
        assertTrue(until { ShadowAlertDialog.getLatestAlertDialog() != null })
        val install = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
        val packageManager = shadowOf(app.packageManager)

        // Without install permission, the click must open the unknown-sources settings for this
        // package instead of the APK.
        packageManager.setCanRequestPackageInstalls(false)
        install.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)

        // The same button is clicked a second time, so the permission is checked on each click and
        // not once when the dialog opens.
        packageManager.setCanRequestPackageInstalls(true)
        install.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(apkUrl, view.dataString)
        assertEquals("application/vnd.android.package-archive", view.type)
    }

    @Test
    fun sameBuildShowsNoDialog() {
        server = UpdateServer.start(port, installed, apkUrl)
        startApp()
        // Volley caches the answer just before it hands it to the main thread.
        assertTrue(until { File(app.cacheDir, "volley").list()?.isNotEmpty() == true })
        // The short sleep and one more idle give the handed-over answer time to be handled, so a
        // missing dialog is not just a late one.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun serverErrorLeavesTheAppRunningAndASecondCheckSendsNoRequest() {
        val requests = AtomicInteger()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") {
            requests.incrementAndGet()
            // A length of -1 sends the 500 status with no body.
            it.sendResponseHeaders(500, -1)
            it.close()
        }
        server.start()
        val activity = startApp()
        // A log under the UpdateChecker tag shows that the failure was handled.
        assertTrue(until { ShadowLog.getLogsForTag("UpdateChecker").isNotEmpty() })
        assertFalse(activity.isFinishing)

        UpdateChecker.check(activity)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // The counter stays at 1, so the second check sent no request after the first one failed.
        assertEquals(1, requests.get())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
