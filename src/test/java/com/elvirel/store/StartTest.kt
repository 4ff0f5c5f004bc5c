/*
 * Starts the real app under Robolectric and checks two start-up effects. The main activity must
 * show the tabs screen with a view model built by Hilt, and the application's start-up work must
 * ask SyncService to sync only the enabled repositories. The second test reads the queue of
 * service starts that Robolectric records, so the services never actually run.
 */
package com.elvirel.store

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.elvirel.store.database.Database
import com.elvirel.store.model.Repository
import com.elvirel.store.service.SyncService
import com.elvirel.store.ui.tabsFragment.TabsFragment
import com.elvirel.store.ui.tabsFragment.TabsViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startsOnTheTabsScreenWithItsViewModelFromHilt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.application is Droidify)
        // The main container must hold a TabsFragment; otherwise the cast fails the test.
        val tabs = activity.supportFragmentManager.findFragmentById(R.id.main_content) as TabsFragment
        assertNotNull(tabs.view)
        // The default factory cannot build a view model with constructor arguments: only Hilt's can.
        assertNotNull(ViewModelProvider(tabs)[TabsViewModel::class.java])
    }

    @Test
    fun startSyncsTheEnabledRepositories() {
        val app = RuntimeEnvironment.getApplication() as Droidify
        // Both addresses point at a closed local port, so nothing is fetched; only the intents
        // matter here.
        val enabled = Database.RepositoryAdapter.put(Repository(address = "http://127.0.0.1:1/on"))
        val disabled = Database.RepositoryAdapter.put(Repository(address = "http://127.0.0.1:1/off", enabled = false))

        runBlocking { `Droidify$onCreate$1`(app, null, 5).invoke(this) }

        // Drains every queued service-start intent; the sequence ends at the first null.
        val started = generateSequence { shadowOf(app).nextStartedService }.toList()
        assertTrue(started.all { it.component!!.className == SyncService::class.java.name })
        // An intent without a repositoryId extra reads as 0, which matches neither stored id.
        val ids = started.map { it.getLongExtra("repositoryId", 0) }
        assertTrue(enabled.id in ids)
        assertFalse(disabled.id in ids)
    }
}
