package com.elvirel.store

import android.app.Activity
import android.view.View

import androidx.core.content.res.`ResourcesCompat$FontCallback$$ExternalSyntheticLambda1`
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityViewCommand

import com.google.android.material.sidesheet.SideSheetBehavior

/**
 * Moves the [SideSheetBehavior] held in [target] to [state].
 */
class SideSheetStateCommand : AccessibilityViewCommand {
    @JvmField
    val state: Int

    @JvmField
    val target: Any?

    constructor(state: Int, activity: Activity?) {
        this.state = state
        this.target = activity
    }

    /**
     * Taking the target first keeps this signature distinct from the (Int, Activity?) constructor.
     */
    constructor(target: SideSheetBehavior<*>?, state: Int) {
        this.target = target
        this.state = state
    }

    /**
     * Sets the state of the view held by [target], as long as it is not
     * [SideSheetBehavior.STATE_DRAGGING] or [SideSheetBehavior.STATE_SETTLING].
     */
    override fun perform(view: View?): Boolean {
        // The target must be a SideSheetBehavior; any other value, null included, fails this cast.
        val behavior = target as SideSheetBehavior<*>

        // These two states are rejected before any view is touched.
        if (state == SideSheetBehavior.STATE_DRAGGING || state == SideSheetBehavior.STATE_SETTLING) {
            throw IllegalArgumentException(
                    "STATE_"
                            + (if (state == SideSheetBehavior.STATE_DRAGGING) "DRAGGING" else "SETTLING")
                            + " should not be set externally.")
        }

        val viewRef = behavior.viewRef
        // The reference's value can be cleared, so both the reference and the view it holds are
        // checked.
        if (viewRef != null && viewRef.get() != null) {
            val child = behavior.viewRef.get() as View
            val runnable = `ResourcesCompat$FontCallback$$ExternalSyntheticLambda1`(behavior, state, 1)

            // Wait for a pending layout before settling.
            val parent = child.parent
            // Posting lets the pending layout finish first; a child that is not attached runs the
            // change at once.
            if (parent != null && parent.isLayoutRequested && ViewCompat.isAttachedToWindow(child)) {
                child.post(runnable)
            } else {
                runnable.run()
            }

        } else {
            // No view is held yet, so just set the state.
            behavior.setStateInternal(state)
        }

        // A call that throws nothing always reports the action as handled.
        return true
    }
}
