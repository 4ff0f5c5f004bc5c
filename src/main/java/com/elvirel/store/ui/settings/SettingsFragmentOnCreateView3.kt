package com.elvirel.store.ui.settings

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The settings screen's jobs, launched by MergedSuspendLambda case 16: 1 shows the settings, 2 lists the repositories. */
class `SettingsFragment$onCreateView$3`(
    @JvmField val fragment: SettingsFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @JvmField val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = when (classId) {
        1 -> fragment.viewModel.settings.collect { fragment.showSettings(it) }
        else -> fragment.viewModel.repositories.collect { fragment.showRepositories(it) }
    }
}
