/*
 * Backs the settings screen. It exposes the settings flow and the repository list, saves single
 * options, and runs the export and import actions the fragment calls. Exceptions from those
 * actions reach the fragment's message handling.
 */
package com.elvirel.store.ui.settings

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvirel.store.database.Database
import com.elvirel.store.database.RepositoryExporter
import com.elvirel.store.datastore.SettingsRepository
import com.elvirel.store.datastore.model.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsViewModel(
    private val settingsRepository: SettingsRepository,
    private val repositoryExporter: RepositoryExporter,
) : ViewModel() {
    val settings = settingsRepository.data

    /**
     * Re-reads every repository on the IO dispatcher whenever the repository set changes.
     */
    val repositories = Database.flow(Database.Subject.Repositories)
        .map { Database.RepositoryAdapter.getAll() }
        .flowOn(Dispatchers.IO)

    /** Saves a picked option: a settings enum or a LegacyInstallerComponent. */
    fun set(value: Any) {
        // Launched in viewModelScope, so the save can finish after the view is gone. A value of
        // any other type matches no branch and is ignored.
        viewModelScope.launch {
            when (value) {
                is Theme -> settingsRepository.setTheme(value)
                is InstallerType -> settingsRepository.setInstallerType(value)
                is LegacyInstallerComponent -> settingsRepository.setLegacyInstallerComponent(value)
                is AutoSync -> settingsRepository.setAutoSync(value)
                is SortOrder -> settingsRepository.setSortOrder(value)
                is ProxyType -> settingsRepository.setProxyType(value)
            }
        }
    }

    suspend fun exportSettings(uri: Uri) = settingsRepository.export(uri)

    suspend fun importSettings(uri: Uri) = settingsRepository.import(uri)

    /**
     * The list is read on IO first, then handed with the Uri to the exporter.
     */
    suspend fun exportRepositories(uri: Uri) =
        repositoryExporter.export(withContext(Dispatchers.IO) { Database.RepositoryAdapter.getAll() }, uri)

    /**
     * The file is parsed first, so a file that fails to parse stores nothing. Each parsed
     * repository is then put one by one on IO.
     */
    suspend fun importRepositories(uri: Uri) {
        val repositories = repositoryExporter.import_(uri)
        withContext(Dispatchers.IO) { repositories.forEach { Database.RepositoryAdapter.put(it) } }
    }
}
