package com.elvirel.store.ui.appList

import androidx.recyclerview.widget.RecyclerView
import com.elvirel.store.installer.ClassIdSuspendLambda
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop

/** The app list's jobs: 1 shows the apps, 2 scrolls back to the top when the section or sort order changes. */
class `AppListFragment$onViewCreated$1`(
    @JvmField val fragment: AppListFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @JvmField val classId: Int,
) : ClassIdSuspendLambda() {
    override suspend fun run() {
        val viewModel = fragment.viewModel
        when (classId) {
            1 -> viewModel.items(fragment.requireContext().packageManager).collect { fragment.adapter.items = it }
            else -> combine(viewModel.section, viewModel.sortOrder, ::Pair).drop(1).collect { (fragment.view as RecyclerView).scrollToPosition(0) }
        }
    }
}
