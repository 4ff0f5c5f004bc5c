package com.elvirel.store

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.elvirel.store.ui.tabsFragment.TabsFragment
import com.elvirel.store.ui.tabsFragment.TabsViewModel
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startsOnTheTabsScreenWithItsViewModelFromHilt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.application is Droidify)
        val tabs = activity.supportFragmentManager.findFragmentById(R.id.main_content) as TabsFragment
        assertNotNull(tabs.view)
        // The default factory cannot build a view model with constructor arguments: only Hilt's can.
        assertNotNull(ViewModelProvider(tabs)[TabsViewModel::class.java])
    }
}
