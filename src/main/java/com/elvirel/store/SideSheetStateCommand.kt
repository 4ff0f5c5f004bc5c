package com.elvirel.store

import android.app.Activity
import android.app.AlertDialog
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityViewCommand

import com.android.volley.Response
import com.google.android.material.sidesheet.SideSheetBehavior

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * Moves the [SideSheetBehavior] held in [target] to [state].
 */
class SideSheetStateCommand : AccessibilityViewCommand, Response.Listener<JSONObject> {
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
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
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
            val runnable = SideSheetStateRunnable(behavior, state, 1)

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

    /**
     * The update server's answer, for the (versionCode, activity) form: a build newer than the
     * installed one ([state]) is offered for install; the same or an older one shows nothing.
     */
    override fun onResponse(response: JSONObject) {
        if (response.getInt("versionCode") <= state) return
        val activity = target as Activity
        AlertDialog.Builder(activity)
            .setTitle(R.string.update_check_title)
            .setMessage(R.string.update_check_DESC)
            .setPositiveButton(R.string.update_check_install, UpdateCheckerClickListener(0, activity, response.getString("apkUrl")))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}

private val viewRefField = SideSheetBehavior::class.java.getDeclaredField("viewRef").apply { isAccessible = true }

/** The sheet's view, held once the behavior has laid it out. */
private val SideSheetBehavior<*>.viewRef
    get() = WeakReference::class.java.cast(viewRefField.get(this))

/** With no view held, setState sets the state directly. */
private fun SideSheetBehavior<*>.setStateInternal(state: Int) {
    this.state = state
}
