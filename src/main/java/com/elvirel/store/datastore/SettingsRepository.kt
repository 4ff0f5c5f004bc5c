package com.elvirel.store.datastore

import android.net.Uri
import com.elvirel.store.datastore.model.*
import kotlinx.coroutines.flow.Flow

interface SettingsRepository {
    val data: Flow<Settings>

    suspend fun getInitial(): Settings

    suspend fun setTheme(theme: Theme)

    suspend fun setInstallerType(installerType: InstallerType)

    suspend fun setLegacyInstallerComponent(component: LegacyInstallerComponent)

    suspend fun setAutoSync(autoSync: AutoSync)

    suspend fun setSortOrder(sortOrder: SortOrder)

    suspend fun setProxyType(proxyType: ProxyType)

    /** Adds the package to the favourites, or removes it if it is there. */
    suspend fun toggleFavourites(packageName: String)

    /** Writes the current settings as JSON to [uri]. */
    suspend fun export(uri: Uri)

    /** Replaces the settings with those read from [uri]; throws IllegalStateException if it can't. */
    suspend fun import(uri: Uri)
}
