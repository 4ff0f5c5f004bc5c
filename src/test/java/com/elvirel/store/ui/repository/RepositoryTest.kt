/*
 * Checks the repository screens under Robolectric: the details page, its enable switch and delete
 * button, the edit screen's mirror chooser and save, and adding a repository from settings through
 * a sync that fills the app list. open stores a repository with optional products, navigates to
 * its page and polls until the page's binding shows that repository's address, since the views
 * fill in after opening. Each row of the page is a RepositoryRowBinding whose shown text is read
 * with value().
 */
package com.elvirel.store.ui.repository

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import com.elvirel.store.MainActivity
import com.elvirel.store.R
import com.elvirel.store.database.Database
import com.elvirel.store.model.Product
import com.elvirel.store.model.Repository
import com.elvirel.store.service.SyncService
import com.elvirel.store.ui.settings.SettingsFragment
import com.elvirel.store.ui.tabsFragment.TabsFragment
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    /**
     * Built eagerly for each test instance, before open stores any repository.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Idles the main looper and checks up to 200 times, 10 ms apart, about two seconds before
     * failing.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Each package name also serves as the product's name.
     */
    private fun open(repository: Repository, products: List<String> = emptyList()): RepositoryPageBinding {
        val id = Database.RepositoryAdapter.put(repository).id
        Database.ProductAdapter.putAll(id, products.map { Product(id, it, it) })
        activity.navigate(RepositoryFragment.newInstance(id))
        var binding: RepositoryPageBinding? = null
        waitFor {
            // as? gives null while another fragment is still shown, so the check fails and is
            // retried.
            binding = (activity.supportFragmentManager.findFragmentById(R.id.main_content) as? RepositoryFragment)?._binding
            binding?.address?.value() == repository.address
        }
        return binding!!
    }

    /**
     * Each row shows its value in the view named lockFilename.
     */
    private fun RepositoryRowBinding.value() = lockFilename.text.toString()

    @Test
    fun pageShowsDetails() {
        val updated = 1_600_000_000_000L
        val page = open(Repository(address = "https://a.test/repo", name = "Main", description = " One\ntwo\n",
            fingerprint = "0a".repeat(35), updated = updated), listOf("a.b", "c.d"))
        assertEquals("Main", page.repoName.value())
        // Trimmed, with the inner newline turned into a space: " One\ntwo\n" shows as "One two".
        assertEquals("One two", page.repoDescription.value())
        // The expected text is formatted with the same time and flags 17 as the page.
        assertEquals(DateUtils.formatDateTime(activity, updated, 17), page.recentlyUpdated.value())
        assertEquals("2", page.numberOfApps.value())
        // "0a" repeated 35 times is 70 characters, yet 32 upper-cased pairs joined by spaces are
        // expected, so only the first 64 characters show.
        assertEquals(List(32) { "0A" }.joinToString(" "), page.repoFingerprint.value())

        // With no updated time or fingerprint, the date shows as unknown and the fingerprint row
        // is empty.
        val never = open(Repository(address = "https://b.test"))
        assertEquals(activity.getString(R.string.unknown), never.recentlyUpdated.value())
        assertEquals("", never.repoFingerprint.value())

        // With an updated time but no fingerprint, the row reads as unsigned.
        val unsigned = open(Repository(address = "https://c.test", updated = updated))
        assertEquals(activity.getString(R.string.repository_unsigned_DESC), unsigned.repoFingerprint.value())
    }

    @Test
    fun switchAndDeleteChangeTheDatabase() {
        val page = open(Repository(address = "https://a.test"))
        val id = Database.RepositoryAdapter.getAll().single().id
        page.repoSwitch.performClick()
        // The switch writes to the database at once, so no waiting is needed.
        assertFalse(Database.RepositoryAdapter.get(id)!!.enabled)
        // Switched back on, it is synced at once (after dropping the start-up job's sync intents).
        generateSequence { shadowOf(activity.application).nextStartedService }.count()
        page.repoSwitch.performClick()
        // The started service carries this repository's id as the repositoryId extra.
        assertEquals(id, shadowOf(activity.application).nextStartedService.getLongExtra("repositoryId", 0))

        page.deleteRepoButton.performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs any main-thread work the confirmation posted before the database is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(Database.RepositoryAdapter.get(id))
    }

    @Test
    fun editChoosesMirrorAndSaves() {
        val page = open(Repository(address = "https://a.test", mirrors = listOf("https://m1.test", "https://m2.test")))
        page.editRepoButton.performClick()
        lateinit var edit: EditRepositoryFragment
        // edit is set inside the check, once the edit screen is on top and has a binding.
        waitFor { (activity.supportFragmentManager.findFragmentById(R.id.main_content) as? EditRepositoryFragment)?.also { edit = it }?._binding != null }
        val binding = edit._binding!!
        assertEquals("https://a.test", binding.address.text.toString())

        binding.addressMirror.performClick()
        // Lets the mirror chooser show so it is the latest dialog.
        shadowOf(Looper.getMainLooper()).idle()
        // Item 1 is the second mirror.
        shadowOf(ShadowAlertDialog.getLatestDialog() as AlertDialog).clickOnItem(1)
        assertEquals("https://m2.test", binding.address.text.toString())

        binding.save.performClick()
        // Save writes the chosen mirror as the repository's address.
        assertEquals("https://m2.test", Database.RepositoryAdapter.getAll().single().address)
    }

    @Test
    fun addFromSettingsSyncsTheRepositoryIntoTheAppList() {
        val folder = Files.createTempDirectory("repo").toFile()
        File(folder, "index.json").writeText("""{"name": "Added", "apps": [{"packageName": "org.example.added", "name": "Added app"}]}""")
        // Port 0 lets the system choose a free port.
        val server = RepoServer.start(0, folder.toPath())
        try {
            val screens = activity.supportFragmentManager
            val tabs = screens.findFragmentById(R.id.main_content) as TabsFragment
            tabs.getToolbar().menu.performIdentifierAction(R.id.tabs_settings, 0)
            screens.executePendingTransactions()
            (screens.findFragmentById(R.id.main_content) as SettingsFragment).requireView()
                .findViewById<View>(R.id.settings_add_repository)!!.performClick()
            screens.executePendingTransactions()
            val edit = (screens.findFragmentById(R.id.main_content) as EditRepositoryFragment)._binding!!
            val address = "http://127.0.0.1:${server.address.port}"
            edit.address.setText(address)
            edit.save.performClick()

            // Picked by address, so rows stored before this one do not matter.
            val id = Database.RepositoryAdapter.getAll().single { it.address == address }.id
            // Skips started services until the one for this repository id.
            val sync = generateSequence { shadowOf(activity.application).nextStartedService }
                .first { it.getLongExtra("repositoryId", 0) == id }
            // Robolectric does not run the service itself, so it is started with that intent.
            Robolectric.buildService(SyncService::class.java, sync).create().startCommand(0, 1)
            screens.popBackStack()
            // popBackStack is asynchronous, so the wait covers both the tabs screen returning and
            // the synced app appearing in its list.
            waitFor { screens.findFragmentById(R.id.main_content) == tabs && tabs.appList.adapter.items.any { it.product.name == "Added app" } }
        } finally {
            // Stopping in finally frees the port even when the wait fails.
            server.stop(0)
        }
    }
}
