package com.elvirel.store.ui.tabsFragment

import com.elvirel.store.ui.appList.Section
import com.elvirel.store.installer.ClassIdSuspendLambda
import kotlin.coroutines.Continuation

/**
 * The home screen's jobs: 1 checks the sort order in the menu, 2 checks the selected tab, 3 hands
 * it to the app list, and 4-6 show the number of apps in the tabs All, Installed and Updates.
 */
class `TabsFragment$onViewCreated$6`(
    @JvmField val fragment: TabsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @JvmField val classId: Int,
) : ClassIdSuspendLambda() {
    override suspend fun run() {
        val viewModel = fragment.viewModel
        when (classId) {
            1 -> viewModel.sortOrder.collect { fragment.getToolbar().menu.findItem(it.ordinal + 1).isChecked = true }
            2 -> viewModel.section.collect { fragment.tabs[it.ordinal].isChecked = true }
            3 -> viewModel.section.collect { fragment.appList.viewModel.section.value = it }
            else -> {
                val section = Section.entries[classId - 4]
                viewModel.count(section, fragment.requireContext().packageManager).collect {
                    fragment.tabs[section.ordinal].text = fragment.getString(TabsFragment.tabTitles[section.ordinal], it)
                }
            }
        }
    }
}
