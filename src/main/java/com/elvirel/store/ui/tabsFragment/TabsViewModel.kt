/*
 * Holds the home screen's state. The selected section lives in the SavedStateHandle, so it
 * survives process death, while the sort order lives in the settings.
 */
package com.elvirel.store.ui.tabsFragment

import android.content.pm.PackageManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvirel.store.database.Database
import com.elvirel.store.datastore.SettingsRepository
import com.elvirel.store.datastore.model.SortOrder
import com.elvirel.store.ui.appList.Section
import com.elvirel.store.ui.appList.appItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class TabsViewModel(
    private val settingsRepository: SettingsRepository,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Emits only when the sort order itself changes, not on edits to other settings.
     */
    val sortOrder = settingsRepository.data.map { it.sortOrder }.distinctUntilChanged()

    val section = savedStateHandle.getStateFlow(STATE_SECTION, Section.ALL)

    fun setSection(section: Section) {
        // Writing the handle updates the section StateFlow, which the tab and app list jobs
        // collect.
        savedStateHandle[STATE_SECTION] = section
    }

    fun setSortOrder(sortOrder: SortOrder) {
        viewModelScope.launch { settingsRepository.setSortOrder(sortOrder) }
    }

    /**
     * On each product change, builds the section's app list on IO and emits only its size.
     */
    fun count(section: Section, packageManager: PackageManager) =
        Database.flow(Database.Subject.Products).map { appItems(section, packageManager).size }.flowOn(Dispatchers.IO)

    private companion object {
        const val STATE_SECTION = "section"
    }
}
