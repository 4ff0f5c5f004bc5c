package androidx.core.content.res

import com.google.android.material.sidesheet.SideSheetBehavior

/** Id 1 (SideSheetStateCommand): settles the view of the side sheet behavior f0 to the state f1. */
class `ResourcesCompat$FontCallback$$ExternalSyntheticLambda1`(
    @JvmField val f0: Any?,
    @JvmField val f1: Int,
    @JvmField val classId: Int,
) : Runnable {
    override fun run() {
        when (classId) {
            else -> (f0 as SideSheetBehavior<*>).state = f1
        }
    }
}
