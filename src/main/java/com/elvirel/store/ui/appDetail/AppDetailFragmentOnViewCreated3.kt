/*
 * Runs one of three collectors, chosen by classId. Each writes view-model data into the page's
 * adapter, toolbar title or menu checks. Any classId other than 1 or 2 runs the lock collector.
 */
package com.elvirel.store.ui.appDetail

import com.elvirel.store.R
import com.elvirel.store.installer.ClassIdSuspendLambda
import kotlin.coroutines.Continuation

/** The app page's jobs: 1 shows the app and its action, 2 its favourite mark, 3 its update locks. */
class `AppDetailFragment$onViewCreated$3`(
    @JvmField val fragment: AppDetailFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @JvmField val classId: Int,
) : ClassIdSuspendLambda() {
    override suspend fun run() {
        val viewModel = fragment.viewModel
        // The menu is read once, before collecting, so this must run while the view and its
        // toolbar exist.
        val menu = fragment.getToolbar().menu
        when (classId) {
            1 -> viewModel.state(fragment.requireContext().packageManager).collect {
                fragment.adapter.state = it
                fragment.getToolbar().title = it.product?.name
            }
            2 -> viewModel.isFavourite.collect { menu.findItem(R.id.detail_favourite).isChecked = it }
            else -> viewModel.preference.collect { (preference, versionCode) ->
                fragment.versionCode = versionCode ?: 0L
                menu.findItem(R.id.detail_ignore_updates).isChecked = preference.ignoreUpdates
                // Checked only when a newest product exists and the saved ignored code equals its
                // version; for example, saved 42 and newest 43 leave it unchecked.
                menu.findItem(R.id.detail_ignore_version).isChecked = versionCode != null && preference.ignoreVersionCode == versionCode
            }
        }
    }
}
