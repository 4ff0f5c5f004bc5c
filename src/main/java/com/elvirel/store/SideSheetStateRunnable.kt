package com.elvirel.store

import com.google.android.material.sidesheet.SideSheetBehavior

/** Id 1 (SideSheetStateCommand): settles the view of the side sheet behavior to the state. */
class SideSheetStateRunnable(
    @JvmField val behavior: Any?,
    @JvmField val state: Int,
    @JvmField val classId: Int,
) : Runnable {
    override fun run() {
        when (classId) {
            else -> (behavior as SideSheetBehavior<*>).state = state
        }
    }
}
