@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.elvirel.store.ui.tabsFragment

import com.elvirel.store.ui.appList.Section
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * The home screen's jobs: 1 checks the sort order in the menu, 2 checks the selected tab, 3 hands
 * it to the app list, and 4-6 show the number of apps in the tabs All, Installed and Updates.
 */
class `TabsFragment$onViewCreated$6`(
    @JvmField val fragment: TabsFragment,
    completion: Continuation<Any?>?,
    @JvmField val classId: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    private var started = false

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        `TabsFragment$onViewCreated$6`(fragment, completion as Continuation<Any?>, classId) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as `TabsFragment$onViewCreated$6`).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (started) return result.getOrThrow()
        started = true
        return ::run.startCoroutineUninterceptedOrReturn(this)
    }

    private suspend fun run() {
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
