package com.elvirel.store

import com.elvirel.store.content.ProductPreferences
import com.elvirel.store.content.ProductPreferencesCollector
import com.elvirel.store.data.local.DroidifyDatabase
import com.elvirel.store.database.Database
import com.elvirel.store.datastore.SettingsRepository
import com.elvirel.store.datastore.model.AutoSync
import com.elvirel.store.installer.InstallManager
import com.elvirel.store.service.SyncService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Droidify's start-up jobs, one per classId, launched by MergedSuspendLambda case 5:
 * 2 collects the update locks into the Database, 3 starts the install manager's jobs, 4 opens the
 * Room database, 5 syncs the enabled repositories unless auto sync is off.
 */
class `Droidify$onCreate$1`(
    @JvmField val droidify: Droidify,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @JvmField val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val component = droidify.component
        when (classId) {
            2 -> ProductPreferences.subject.collect(ProductPreferencesCollector)
            3 -> (component.providesInstallerProvider.get() as InstallManager).start(scope)
            4 -> {
                component.providePrivacyRepositoryProvider.get()
                (component.provideDatabaseProvider.get() as DroidifyDatabase).openHelper.writableDatabase
            }
            else -> {
                val settings = (component.provideSettingsRepositoryProvider.get() as SettingsRepository).getInitial()
                if (settings.autoSync != AutoSync.NEVER) {
                    Database.RepositoryAdapter.getAll().filter { it.enabled }.forEach { SyncService.sync(droidify, it.id) }
                }
            }
        }
    }
}
