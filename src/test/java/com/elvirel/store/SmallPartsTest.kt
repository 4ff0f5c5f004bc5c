/*
 * Exercises several small app pieces in isolation under Robolectric: a side-sheet state command, a
 * transition-listener callback chosen by an integer id, the app list's stable ids, the disk-cache
 * size rule, the SDK name table and the masked copy of ShizukuState. Each test builds its own
 * objects from the shared application context, so no test depends on another's state.
 */
package com.elvirel.store

import android.app.Activity
import android.os.Build
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import coil3.disk.DiskCache
import com.elvirel.store.model.Product
import com.elvirel.store.ui.appDetail.ShizukuState
import com.elvirel.store.ui.appList.AppItem
import com.elvirel.store.ui.appList.AppListAdapter
import com.elvirel.store.utility.common.SdkCheckKt
import com.google.android.material.sidesheet.SideSheetBehavior
import java.time.Duration
import okio.FileSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class SmallPartsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun sideSheetCommandRejectsMovingStatesSetsAStateAndSettlesAView() {
        // A behavior with no sheet view can only record a requested state, so the first checks
        // need no layout.
        val unattached = SideSheetBehavior<View>()
        // Both transient states are rejected with a message that names them, e.g. STATE_SETTLING
        // gives "STATE_SETTLING should not be set externally."
        for ((state, name) in listOf(SideSheetBehavior.STATE_DRAGGING to "DRAGGING", SideSheetBehavior.STATE_SETTLING to "SETTLING")) {
            val error = assertThrows(IllegalArgumentException::class.java) {
                SideSheetStateCommand(unattached, state).perform(View(context), null)
            }
            assertEquals("STATE_$name should not be set externally.", error.message)
        }
        assertTrue(SideSheetStateCommand(unattached, SideSheetBehavior.STATE_EXPANDED).perform(View(context), null))
        assertEquals(SideSheetBehavior.STATE_EXPANDED, unattached.state)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val behavior = SideSheetBehavior<View>()
        val sheet = View(activity)
        val parent = CoordinatorLayout(activity)
        // Gravity END puts the sheet on the right edge, so expanding it has to move its left edge
        // leftwards, which the last assertion checks.
        parent.addView(sheet, CoordinatorLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT).also {
            it.behavior = behavior
            it.gravity = Gravity.END
        })
        activity.setContentView(parent)
        // Idling runs the first layout and leaves the sheet at its hidden position, whose left
        // edge is the baseline.
        shadowOf(Looper.getMainLooper()).idle()
        val hiddenLeft = sheet.left
        assertTrue(SideSheetStateCommand(behavior, SideSheetBehavior.STATE_EXPANDED).perform(sheet, null))
        // Two seconds of looper time let the settle animation finish, so both the state and the
        // position show the expanded sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(SideSheetBehavior.STATE_EXPANDED, behavior.state)
        assertTrue(sheet.left < hiddenLeft)
    }

    @Test
    fun updateCheckerCallbackNotifiesByClassId() {
        val calls = mutableListOf<String>()
        val listener = object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) { calls += "end" }
            override fun onTransitionCancel(transition: Transition) { calls += "cancel" }
            override fun onTransitionPause(transition: Transition) { calls += "pause" }
            override fun onTransitionResume(transition: Transition) { calls += "resume" }
        }
        // Ids 1, 2, 3 and 0 run in that order, so the expected list ties each id to one listener
        // method: 1 end, 2 cancel, 3 pause, 0 resume.
        for (classId in listOf(1, 2, 3, 0)) UpdateCheckerCallback(classId).notifyListener(listener, Fade(), false)
        assertEquals(listOf("end", "cancel", "pause", "resume"), calls)
    }

    @Test
    fun stableIdsStartAtOneAndFollowTheDescriptor() {
        val adapter = AppListAdapter {}
        fun show(vararg names: String): List<Long> {
            adapter.items = names.map { AppItem(Product(1, it, it), installed = false, canUpdate = false) }
            // Ids are read by position after each replacement of the items.
            return names.indices.map(adapter::getItemId)
        }
        assertTrue(adapter.hasStableIds())
        // Ids start at 1 and repeat for an equal item: the second "a" gets the same 1 as the
        // first.
        assertEquals(listOf(1L, 2L, 1L), show("a", "b", "a"))
        // Ids carry over to the next list: "b" keeps 2, and the new "c" gets 3, the next unused
        // id, rather than reusing 1.
        assertEquals(listOf(3L, 2L), show("c", "b"))
    }

    @Test
    fun diskCacheTakesTwoPercentOfTheVolumeWithinItsBounds() {
        val directory = (FileSystem.SYSTEM_TEMPORARY_DIRECTORY / "coil3_disk_cache").toFile().absolutePath
        fun maxSize(blocks: Int): Long {
            // Total, free and available blocks all get the same count for the cache directory, so
            // only the volume size drives the result.
            ShadowStatFs.registerStats(directory, blocks, blocks, blocks)
            return (MergedLambda(0)() as DiskCache).maxSize
        }
        // 1,000 blocks of 4096 bytes are 4,096,000 bytes; 2 percent of that is 81,920, which is
        // below the floor, so the size is raised to 10 MiB.
        assertEquals(10L shl 20, maxSize(1_000))
        // 262,144 blocks are 1 GiB; 2 percent is 21,474,836 bytes, which lies between the bounds
        // and is kept as it is.
        assertEquals((0.02 * 4096 * 262_144).toLong(), maxSize(262_144))
        // Int.MAX_VALUE blocks come to about 8.8 TB, whose 2 percent is far above the ceiling, so
        // the size is capped at 250 MiB.
        assertEquals(250L shl 20, maxSize(Int.MAX_VALUE))
    }

    @Test
    fun sdkNameOfTheRunningSdk() {
        // The lazily built table maps SDK_INT levels to names, and the level Robolectric runs at
        // must map to "15".
        assertEquals("15", (SdkCheckKt.`sdkName$delegate`.value as Map<*, *>)[Build.VERSION.SDK_INT])
    }

    @Test
    fun shizukuCopyDefaultKeepsTheMaskedFields() {
        val state = ShizukuState(true, false, true)
        // Mask 5 sets the first and third bits, so those fields keep the state's own true values
        // and only the second takes the passed true.
        assertEquals(ShizukuState(true, true, true), ShizukuState.`copy$default`(state, false, true, false, 5, null))
        // With mask 0 every passed argument is used, which gives exactly false, true, false.
        assertEquals(ShizukuState(false, true, false), ShizukuState.`copy$default`(state, false, true, false, 0, null))
    }
}
