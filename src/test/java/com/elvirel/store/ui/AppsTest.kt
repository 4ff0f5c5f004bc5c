/*
 * Drives the store's main activity under Robolectric to check app-list sorting, uninstall,
 * favourites, install, launching and description links from the user's side. Each test seeds the
 * database with putApps, may fake an installed package with installed, then opens the detail page
 * with openPage and reaches its rows through row or header. Pages load and update on later
 * main-looper turns or other threads, so every check goes through waitFor, which idles the main
 * looper and polls. The activity is created lazily, so rows a test puts before first touching it
 * are already stored when it starts.
 */
package com.elvirel.store.ui

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvirel.store.Droidify
import com.elvirel.store.MainActivity
import com.elvirel.store.R
import com.elvirel.store.database.Database
import com.elvirel.store.datastore.SettingsRepository
import com.elvirel.store.datastore.model.SortOrder
import com.elvirel.store.model.Product
import com.elvirel.store.model.Repository
import com.elvirel.store.ui.appDetail.AppDetailAdapter
import com.elvirel.store.service.DownloadService
import com.elvirel.store.ui.appDetail.AppDetailFragment
import com.elvirel.store.ui.appList.AppListAdapter
import com.elvirel.store.ui.favourites.FavouritesFragment
import com.elvirel.store.ui.tabsFragment.TabsFragment
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppsTest {
    @get:Rule val folder = TemporaryFolder()
    /**
     * Cast to the app's Application subclass so settings() can reach its component.
     */
    private val app = RuntimeEnvironment.getApplication() as Droidify
    /**
     * Lazy so a test can store its data before MainActivity exists; setup() takes the activity
     * through create, start and resume.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /**
     * Tries the condition up to 200 times with a 20 ms sleep between tries, about four seconds
     * (200 × 20 ms) before failing.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            // The test thread owns the main looper, so work posted to it, such as adapter updates,
            // runs only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("Condition not met")
    }

    /**
     * Stores one repository and all products under its id; copy replaces the repositoryId each
     * Product was built with (the tests pass 0).
     */
    private fun putApps(vararg products: Product, address: String = "http://127.0.0.1/repo") {
        val repository = Database.RepositoryAdapter.put(Repository(address = address))
        Database.ProductAdapter.putAll(repository.id, products.map { it.copy(repositoryId = repository.id) })
    }

    /**
     * Registers PKG at versionCode and, for each class name in launchers, an activity that answers
     * MAIN with the LAUNCHER category.
     */
    private fun installed(versionCode: Long, vararg launchers: String) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = PKG
            longVersionCode = versionCode
        })
        launchers.forEach {
            val component = ComponentName(PKG, it)
            shadowOf(app.packageManager).addActivityIfNotPresent(component)
            shadowOf(app.packageManager).addIntentFilterForActivity(component,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    /** Opens the app's page and lays out its rows; returns the page once [ready] holds. */
    private fun openPage(ready: (AppDetailAdapter) -> Boolean): AppDetailFragment {
        // Runs the pending transaction at once, so findFragmentById returns the new page rather
        // than the screen beneath it.
        activity.navigate(AppDetailFragment.newInstance(PKG))
        val page = activity.supportFragmentManager.run { executePendingTransactions(); findFragmentById(R.id.main_content) }
            as AppDetailFragment
        // ready is tried against the adapter because its state and action are filled in after the
        // page opens.
        waitFor { ready(page.adapter) }
        return page
    }

    /**
     * Without a layout pass the RecyclerView binds no holders and findViewHolderForAdapterPosition
     * returns null, failing the !!; the fixed 1080×1920 size gives it room for the first rows.
     */
    private fun row(page: AppDetailFragment, position: Int): RecyclerView.ViewHolder {
        val list = page.content.getChildAt(0) as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!
    }

    /**
     * Position 0 is the header, which holds the action and uninstall buttons.
     */
    private fun header(page: AppDetailFragment) = row(page, 0) as AppDetailAdapter.HeaderViewHolder

    /**
     * Blocks the test thread until the settings flow emits its first value.
     */
    private fun settings() = runBlocking {
        (app.component.provideSettingsRepositoryProvider.get() as SettingsRepository).data.first()
    }

    @Test
    fun listFollowsTheSortOrder() {
        putApps(Product(0, "b.app", "Beta", updated = 3, added = 1), Product(0, "a.app", "Alpha", updated = 2, added = 3),
            Product(0, "c.app", "Gamma", updated = 1, added = 2))
        val tabs = activity.supportFragmentManager.findFragmentById(R.id.main_content) as TabsFragment
        val names = { tabs.appList.adapter.items.map { it.product.name } }
        // Before any choice the expected order is by updated, newest first: Beta 3, Alpha 2, Gamma
        // 1.
        waitFor { names() == listOf("Beta", "Alpha", "Gamma") }
        // Sort menu item ids are the SortOrder ordinal plus one.
        tabs.getToolbar().menu.performIdentifierAction(SortOrder.NAME.ordinal + 1, 0)
        waitFor { names() == listOf("Alpha", "Beta", "Gamma") }
        tabs.getToolbar().menu.performIdentifierAction(SortOrder.ADDED.ordinal + 1, 0)
        // By added, newest first: Alpha 3, Gamma 2, Beta 1.
        waitFor { names() == listOf("Alpha", "Gamma", "Beta") }
    }

    @Test
    fun uninstallReachesThePackageInstaller() {
        putApps(Product(0, PKG, "App", versionCode = 1))
        installed(1)
        // Waiting for the installed state ensures the page has seen the package before the button
        // is used.
        val page = openPage { it.state?.installed != null }
        // Taken before the click, so the install manager's thread then finds this same installer.
        val installer = shadowOf(app.packageManager.packageInstaller)
        header(page).uninstall.performClick()
        // Robolectric records a status receiver per package when an uninstall is requested, so a
        // receiver for PKG shows the request arrived.
        waitFor { installer.getLastUninstalledStatusReceiver(PKG) != null }
    }

    @Test
    fun favouriteToggleAddsThenRemoves() {
        putApps(Product(0, PKG, "App"))
        val page = openPage { it.state != null }
        page.getToolbar().menu.performIdentifierAction(R.id.detail_favourite, 0)
        // Both the stored favourites and the menu item's checked state must change.
        waitFor { PKG in settings().favouriteApps && page.getToolbar().menu.findItem(R.id.detail_favourite).isChecked }
        // The tabs menu opens the favourites screen, which lists the app until it is toggled off again.
        val screens = activity.supportFragmentManager
        // Back to the tabs screen, whose menu opens favourites.
        screens.popBackStackImmediate()
        (screens.findFragmentById(R.id.main_content) as TabsFragment).getToolbar().menu.performIdentifierAction(R.id.tabs_favourites, 0)
        screens.executePendingTransactions()
        val favourites = screens.findFragmentById(R.id.main_content) as FavouritesFragment
        val listed = { ((favourites.content.getChildAt(0) as RecyclerView).adapter as AppListAdapter).items.map { it.product.name } }
        waitFor { listed() == listOf("App") }
        // A second page opened on top of favourites toggles the app off again.
        openPage { it.state != null }.getToolbar().menu.performIdentifierAction(R.id.detail_favourite, 0)
        waitFor { PKG !in settings().favouriteApps }
        screens.popBackStackImmediate()
        // Once back on favourites, the list must drop the app without reopening the screen.
        waitFor { listed().isEmpty() }
    }

    @Test
    fun installDownloadsTheApkAndOpensAnInstallerSession() {
        folder.newFile("app.apk").writeBytes(byteArrayOf(1, 2, 3))
        // Port 0 lets the system choose a free port, which is read back from server.address.
        val server = RepoServer.start(0, folder.root.toPath())
        try {
            // The address carries that port, so apkName points at the file served from the folder.
            putApps(Product(0, PKG, "App", versionCode = 1, apkName = "app.apk"), address = "http://127.0.0.1:${server.address.port}")
            // installed() is not called here, so the page is expected to offer INSTALL.
            val page = openPage { it.action == AppDetailAdapter.Action.INSTALL }
            val installer = app.packageManager.packageInstaller
            header(page).action.performClick()
            // Skips the sync intents that the start-up job may have sent for the repository.
            val download = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == DownloadService::class.java.name }
            // Robolectric does not run started services itself; the service is built from the
            // captured intent and started by hand.
            Robolectric.buildService(DownloadService::class.java, download).create().startCommand(0, 1)
            waitFor { installer.allSessions.any { it.appPackageName == PKG } }
        } finally {
            // Stopping in finally frees the port even when the wait fails.
            server.stop(0)
        }
    }

    @Test
    fun launchDialogStartsTheChosenActivity() {
        putApps(Product(0, PKG, "App", versionCode = 1))
        // Two launcher activities, so the action is expected to open a chooser instead of starting
        // one.
        installed(1, "$PKG.First", "$PKG.Second")
        val page = openPage { it.action == AppDetailAdapter.Action.LAUNCH }
        header(page).action.performClick()
        // Adds the dialog fragment now, so the lookup below finds exactly one.
        page.childFragmentManager.executePendingTransactions()
        val dialog = page.childFragmentManager.fragments.filterIsInstance<AppDetailFragment.LaunchDialog>().single()
        // Item 1 is the second launcher, so that class must be the one started.
        shadowOf(dialog.dialog as AlertDialog).clickOnItem(1)
        assertEquals("$PKG.Second", shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun linkTheDeviceCannotOpenIsLogged() {
        // The description holds one URL, so single() expects exactly one ClickableSpan.
        putApps(Product(0, PKG, "App", description = "See https://example.org/app for more."))
        val page = openPage { it.state != null }
        // Row 1 follows the header and is expected to be the description text.
        val text = row(page, 1).itemView as TextView
        val spans = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
        spans.single().onClick(text)
        page.childFragmentManager.executePendingTransactions()
        val dialog = page.childFragmentManager.fragments.filterIsInstance<MessageDialog>().single()
        // Makes Robolectric throw ActivityNotFoundException for intents that no registered
        // activity handles.
        shadowOf(app).checkActivities(true)
        val err = ByteArrayOutputStream()
        val stderr = System.err
        // The exception is expected to be printed to stderr, so stderr goes into a buffer;
        // autoflush sends each write there at once.
        System.setErr(PrintStream(err, true))
        try {
            (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // Restored in finally so later tests write to the real stderr even if the click
            // throws.
            System.setErr(stderr)
        }
        assertTrue(err.toString().contains("ActivityNotFoundException"))
    }

    private companion object {
        /**
         * Package name shared by the products, the faked installed package and the detail page.
         */
        const val PKG = "org.example.app"
    }
}
