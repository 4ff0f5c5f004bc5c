/*
 * Holds the app's settings, each field with the default used when nothing is stored; it is
 * serializable so it can be written and read as JSON.
 */
package com.elvirel.store.datastore

import com.elvirel.store.datastore.model.*
import kotlinx.serialization.Serializable

@Serializable
data class Settings(
    val theme: Theme = Theme.SYSTEM,
    val installerType: InstallerType = InstallerType.SESSION,
    val legacyInstallerComponent: LegacyInstallerComponent = LegacyInstallerComponent.Unspecified,
    val autoSync: AutoSync = AutoSync.WIFI_ONLY,
    val sortOrder: SortOrder = SortOrder.UPDATED,
    val proxyType: ProxyType = ProxyType.DIRECT,
    val favouriteApps: List<String> = emptyList(),
)
