/*
 * Drives the settings screen of a running MainActivity and checks what reaches the settings store.
 * Radio clicks must persist to the preferences file, export and import must round-trip settings
 * and repositories through the document picker, and a bad import must change nothing. Each test
 * gets a new activity and the SettingsRepository from the app's Hilt component, and uses waitFor
 * for the asynchronous store and screen updates. startIn and writeOldStore build a separate
 * component over a chosen files directory to check the one-time migration from the old JSON store.
 */
package com.elvirel.store.datastore

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.RadioButton
import android.widget.TextView
import com.elvirel.store.`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`
import com.elvirel.store.Droidify
import com.elvirel.store.MainActivity
import com.elvirel.store.PreferencesFileSerializer
import com.elvirel.store.R
import com.elvirel.store.database.Database
import com.elvirel.store.datastore.model.SortOrder
import com.elvirel.store.datastore.model.Theme
import com.elvirel.store.model.Repository
import com.elvirel.store.ui.settings.SettingsFragment
import dagger.hilt.android.internal.modules.ApplicationContextModule
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * This is the same repository instance the screen writes through, so its values are what the
     * screen last stored.
     */
    private val repository = (activity.application as Droidify).component.provideSettingsRepositoryProvider.get() as SettingsRepository

    /**
     * Idles the main looper up to 300 times with 10 ms pauses, about three seconds in all, then
     * fails.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun openScreen(): SettingsFragment {
        // Idling lets the fragment transaction commit before the container is read.
        activity.navigate(SettingsFragment())
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.main_content) as SettingsFragment
    }

    /**
     * Options are found by their tag, which is the enum value they stand for, e.g. Theme.DARK.
     */
    private fun click(screen: SettingsFragment, tag: Any) = screen.requireView().findViewWithTag<TextView>(tag).performClick()

    /** Clicks [button], answers the document picker with [uri], and returns the message shown after. */
    private fun pick(screen: SettingsFragment, button: Int, uri: Uri): String {
        val message = screen.message
        // Clearing the message first means waitFor reacts to the message from this pick and not an
        // earlier one.
        message.text = ""
        screen.requireView().findViewById<TextView>(button)!!.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // Answers the picker request that the click just started, with RESULT_OK and the uri as
        // data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitFor { message.text.isNotEmpty() }
        return message.text.toString()
    }

    @Test
    fun screenChangesPersistAndSettingsExportThenImport() {
        val screen = openScreen()
        click(screen, Theme.DARK)
        // On disk, so the next start reads it.
        val file = File(activity.filesDir, "datastore/settings.preferences_pb")
        waitFor {
            // The store replaces the file on each write, so a read may miss it for a moment.
            runCatching { runBlocking { file.inputStream().use { PreferencesFileSerializer.readFrom(it) } } }
                .getOrNull()?.get(PreferenceSettingsRepository.THEME) == "DARK"
        }

        // A file manager answers with a file:// document.
        val exported = File(activity.cacheDir, "exported.json")
        assertEquals("Done", pick(screen, R.id.settings_export, Uri.fromFile(exported)))
        // Both changes come after the export, so the import has to undo them.
        click(screen, Theme.LIGHT)
        click(screen, SortOrder.NAME)
        // Waiting for NAME makes sure the change is stored before the import overwrites it.
        waitFor { runBlocking { repository.getInitial() }.sortOrder == SortOrder.NAME }

        val resolver = shadowOf(activity.contentResolver)
        resolver.registerInputStream(Uri.parse("content://docs/in"), ByteArrayInputStream(exported.readBytes()))
        assertEquals("Done", pick(screen, R.id.settings_import, Uri.parse("content://docs/in")))
        // Every field except the theme is at its default, so the import replaced the whole
        // settings, sort order included.
        assertEquals(Settings(theme = Theme.DARK), runBlocking { repository.getInitial() })
        // The screen follows the stored settings, so the UPDATED option shows as checked again.
        waitFor { screen.requireView().findViewWithTag<RadioButton>(SortOrder.UPDATED).isChecked }

        // A bad file is reported on the screen and changes nothing.
        resolver.registerInputStream(Uri.parse("content://docs/bad"), ByteArrayInputStream("{\"theme\":".toByteArray()))
        assert(pick(screen, R.id.settings_import, Uri.parse("content://docs/bad")).startsWith("Failed"))
        // The settings still equal those from the earlier import.
        assertEquals(Settings(theme = Theme.DARK), runBlocking { repository.getInitial() })
    }

    @Test
    fun repositoriesExportThenImport() {
        val repositories = listOf(
            Repository(address = "https://a.test/repo", mirrors = listOf("https://m.test/repo"), name = "A", description = "First"),
            Repository(address = "https://b.test", fingerprint = "0A1B", enabled = false),
        )
        // The repositories are stored before the screen opens, so its list shows both.
        repositories.forEach { Database.RepositoryAdapter.put(it) }
        val screen = openScreen()
        val list = screen.repositories
        waitFor { list.childCount == 2 }

        val exported = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(Uri.parse("content://docs/repos"), exported)
        assertEquals("Done", pick(screen, R.id.settings_export_repositories, Uri.parse("content://docs/repos")))
        // Removing every repository leaves the import to create them again.
        Database.RepositoryAdapter.getAll().forEach { Database.RepositoryAdapter.remove(it.id) }
        waitFor { list.childCount == 0 }

        shadowOf(activity.contentResolver).registerInputStream(Uri.parse("content://docs/in"), ByteArrayInputStream(exported.toByteArray()))
        assertEquals("Done", pick(screen, R.id.settings_import_repositories, Uri.parse("content://docs/in")))
        // Rows get new ids on import, so ids are zeroed; everything else, order included, must
        // match what was stored.
        assertEquals(repositories, Database.RepositoryAdapter.getAll().map { it.copy(id = 0) })
        waitFor { list.childCount == 2 }
    }

    /** The settings of a start whose files are in [dir]. */
    private fun startIn(dir: File): Settings {
        // Only the files directory is redirected, so each start reads its own datastore folder.
        val context = object : ContextWrapper(activity.applicationContext) {
            override fun getFilesDir() = dir
        }
        // A fresh component over that context shares nothing with the running app's store.
        val component = `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`(ApplicationContextModule(context))
        return runBlocking { (component.provideSettingsRepositoryProvider.get() as SettingsRepository).getInitial() }
    }

    private fun writeOldStore(dir: File, settings: Settings) {
        File(dir, "datastore").mkdirs()
        // Writes Settings as JSON to datastore/settings.json, the old store that the next start
        // reads from.
        File(dir, "datastore/settings.json").writeText(Json.encodeToString(Settings.serializer(), settings))
    }

    @Test
    fun oldStoreMigratesOnce() {
        val old = Settings(theme = Theme.DARK, sortOrder = SortOrder.NAME, favouriteApps = listOf("a.b", "c.d"))
        val first = Files.createTempDirectory("first").toFile()
        writeOldStore(first, old)
        // With only the JSON present, the first start must return its values.
        assertEquals(old, startIn(first))

        // The next start has the migrated preferences: a changed old store is not copied again.
        val next = Files.createTempDirectory("next").toFile()
        writeOldStore(next, Settings(theme = Theme.LIGHT))
        File(first, "datastore/settings.preferences_pb").copyTo(File(next, "datastore/settings.preferences_pb"))
        // The result is still the first values and not the LIGHT theme of the newer JSON.
        assertEquals(old, startIn(next))
    }
}
