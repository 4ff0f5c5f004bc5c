/*
 * Builds the favourites list by filtering the full app list against the favourite package names
 * kept in the settings.
 */
package com.elvirel.store.ui.favourites

import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import com.elvirel.store.database.Database
import com.elvirel.store.datastore.SettingsRepository
import com.elvirel.store.ui.appList.Section
import com.elvirel.store.ui.appList.appItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

class FavouritesViewModel(private val settingsRepository: SettingsRepository) : ViewModel() {
    /**
     * Recomputes on every product change and every settings change, once both flows have emitted
     * at least once. The product value is only a trigger and is ignored. The work runs on the IO
     * dispatcher.
     */
    fun items(packageManager: PackageManager) =
        combine(Database.flow(Database.Subject.Products), settingsRepository.data) { _, settings ->
            appItems(Section.ALL, packageManager).filter { it.product.packageName in settings.favouriteApps }
        }.flowOn(Dispatchers.IO)
}
