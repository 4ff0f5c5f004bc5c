@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.elvirel.store.ui.appList

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop

/** The app list's jobs: 1 shows the apps, 2 scrolls back to the top when the section or sort order changes. */
class `AppListFragment$onViewCreated$1`(
    @JvmField val fragment: AppListFragment,
    completion: Continuation<Any?>?,
    @JvmField val classId: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    private var started = false

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        `AppListFragment$onViewCreated$1`(fragment, completion as Continuation<Any?>, classId) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as `AppListFragment$onViewCreated$1`).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (started) return result.getOrThrow()
        started = true
        return ::run.startCoroutineUninterceptedOrReturn(this)
    }

    private suspend fun run() {
        val viewModel = fragment.viewModel
        when (classId) {
            1 -> viewModel.items(fragment.requireContext().packageManager).collect { fragment.adapter.items = it }
            else -> combine(viewModel.section, viewModel.sortOrder, ::Pair).drop(1).collect { fragment.recyclerView.scrollToPosition(0) }
        }
    }
}
