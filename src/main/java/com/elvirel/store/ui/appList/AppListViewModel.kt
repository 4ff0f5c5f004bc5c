/*
 * Holds the chosen section and the saved sort order, and combines them with product changes into a
 * sorted app list computed on the IO dispatcher.
 */
package com.elvirel.store.ui.appList

import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import com.elvirel.store.database.Database
import com.elvirel.store.datastore.SettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class AppListViewModel(settingsRepository: SettingsRepository) : ViewModel() {
    /**
     * Starts at ALL; changing its value switches the list's section.
     */
    val section = MutableStateFlow(Section.ALL)

    val sortOrder = settingsRepository.data.map { it.sortOrder }.distinctUntilChanged()

    /**
     * Any change to products, section or sort order recomputes the whole list; the product
     * emission serves only as a trigger.
     */
    fun items(packageManager: PackageManager) =
        combine(Database.flow(Database.Subject.Products), section, sortOrder) { _, section, sortOrder ->
            appItems(section, packageManager).sortedIn(sortOrder)
        }.flowOn(Dispatchers.IO)
}
