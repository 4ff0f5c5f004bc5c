/*
 * Checks ProductPreferences against its backing shared preferences and the database. get decodes
 * the stored JSON value for a package name, and set must write the preference, keep the lock row
 * in step and cause a Products notification. canUpdate then shows how each lock value affects
 * updates.
 */
package com.elvirel.store.content

import android.os.Looper
import com.elvirel.store.database.Database
import com.elvirel.store.database.Database.ProductAdapter.canUpdate
import com.elvirel.store.model.Product
import com.elvirel.store.model.ProductPreference
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProductPreferencesTest {
    /**
     * Idles the main looper up to 200 times with 10 ms pauses, about two seconds in all, then
     * fails.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun getFallsBackToDefault() {
        ProductPreferences.preferences.edit()
            .putString("a", """{"ignoreVersionCode":7,"ignoreUpdates":true}""").putString("b", "{bad").commit()
        assertEquals(ProductPreferences.defaultProductPreference, ProductPreferences.get("missing"))
        assertEquals(ProductPreference(7, true), ProductPreferences.get("a"))
        // Malformed JSON falls back to the default instead of throwing.
        assertEquals(ProductPreferences.defaultProductPreference, ProductPreferences.get("b"))
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun setWritesLockRowsAndNotifiesProducts() {
        // Waits until something collects mutableSubject, so the emission from set is not lost
        // before its listener starts.
        waitFor { ProductPreferences.mutableSubject.subscriptionCount.value > 0 }
        val notified = AtomicInteger()
        val job = GlobalScope.launch(Dispatchers.IO) { Database.flow(Database.Subject.Products).collect { notified.incrementAndGet() } }
        // The first notification comes from the collector starting, so later ones can be counted
        // from a known base.
        waitFor { notified.get() > 0 }
        fun set(preference: ProductPreference, lock: Long?) {
            val before = notified.get()
            runBlocking { ProductPreferences.set("a.b", preference) }
            // The lock row and a fresh notification may arrive after set returns, so both are
            // polled.
            waitFor { Database.LockAdapter.get("a.b") == lock && notified.get() > before }
            assertEquals(preference, ProductPreferences.get("a.b"))
        }
        val product = Product(1, "a.b", "A", versionCode = 5)

        set(ProductPreference(5, false), 5L)
        // Ignoring version 5 stores lock 5: code 5 is blocked, while code 6 in the next line is
        // offered.
        assertFalse(canUpdate(product, 4))
        assertTrue(canUpdate(product.copy(versionCode = 6), 4))

        set(ProductPreference(0, true), 0L)
        // ignoreUpdates stores lock 0, which blocks even the newer code 6.
        assertFalse(canUpdate(product.copy(versionCode = 6), 4))

        set(ProductPreference(0, false), null)
        // With neither option set the lock row is removed, and the product can update again.
        assertTrue(canUpdate(product, 4))
        job.cancel()
    }
}
