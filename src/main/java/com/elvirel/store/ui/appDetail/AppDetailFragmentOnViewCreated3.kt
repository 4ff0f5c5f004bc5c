@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.elvirel.store.ui.appDetail

import com.elvirel.store.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/** The app page's jobs: 1 shows the app and its action, 2 its favourite mark, 3 its update locks. */
class `AppDetailFragment$onViewCreated$3`(
    @JvmField val fragment: AppDetailFragment,
    completion: Continuation<Any?>?,
    @JvmField val classId: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    private var started = false

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        `AppDetailFragment$onViewCreated$3`(fragment, completion as Continuation<Any?>, classId) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as `AppDetailFragment$onViewCreated$3`).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (started) return result.getOrThrow()
        started = true
        return ::run.startCoroutineUninterceptedOrReturn(this)
    }

    private suspend fun run() {
        val viewModel = fragment.viewModel
        val menu = fragment.getToolbar().menu
        when (classId) {
            1 -> viewModel.state(fragment.requireContext().packageManager).collect {
                fragment.adapter.state = it
                fragment.getToolbar().title = it.product?.name
            }
            2 -> viewModel.isFavourite.collect { menu.findItem(R.id.detail_favourite).isChecked = it }
            else -> viewModel.preference.collect {
                fragment.preference = it
                val (preference, versionCode) = it
                menu.findItem(R.id.detail_ignore_updates).isChecked = preference.ignoreUpdates
                menu.findItem(R.id.detail_ignore_version).isChecked = versionCode != null && preference.ignoreVersionCode == versionCode
            }
        }
    }
}
