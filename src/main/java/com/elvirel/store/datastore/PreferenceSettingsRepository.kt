/*
 * Keeps Settings in a Preferences DataStore, with one string key per field and a string set for
 * favourites. data maps each stored snapshot through read, which falls back to a default Settings
 * for any absent key. Each setter writes one key, either an enum's name or the component's JSON,
 * in its own edit. The companion's setting writes every field at once, and
 * ProtoToPreferenceMigration uses it to fill an empty store.
 */
package com.elvirel.store.datastore

import android.net.Uri
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.elvirel.store.MergedSuspendLambda
import com.elvirel.store.datastore.model.*
import com.elvirel.store.utility.common.Exporter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

class PreferenceSettingsRepository(
    private val dataStore: DataStore<Preferences>,
    private val exporter: Exporter<Settings>,
) : SettingsRepository {
    /**
     * Emits again after every edit, so observers see each setter's change; a stored value that
     * fails to decode makes the flow throw.
     */
    override val data: Flow<Settings> = dataStore.data.map(::read)

    /**
     * Suspends until the store is read, then returns the current settings rather than waiting for
     * a change.
     */
    override suspend fun getInitial(): Settings = data.first()

    override suspend fun setTheme(theme: Theme) = put(THEME, theme.name)

    override suspend fun setInstallerType(installerType: InstallerType) = put(INSTALLER_TYPE, installerType.name)

    override suspend fun setLegacyInstallerComponent(component: LegacyInstallerComponent) =
        put(LEGACY_INSTALLER_COMPONENT, Json.encodeToString(LegacyInstallerComponent.serializer(), component))

    override suspend fun setAutoSync(autoSync: AutoSync) = put(AUTO_SYNC, autoSync.name)

    override suspend fun setSortOrder(sortOrder: SortOrder) = put(SORT_ORDER, sortOrder.name)

    override suspend fun setProxyType(proxyType: ProxyType) = put(PROXY_TYPE, proxyType.name)

    /**
     * Each call is its own edit transaction, so two setters in a row mean two separate writes to
     * disk.
     */
    private suspend fun put(key: Preferences.Key<String>, value: String) {
        dataStore.edit { it[key] = value }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun toggleFavourites(packageName: String) {
        dataStore.edit(MergedSuspendLambda(packageName, null, 8) as suspend (MutablePreferences) -> Unit)
    }

    override suspend fun export(uri: Uri) {
        exporter.export(getInitial(), uri)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun import(uri: Uri) {
        // Reads the file before touching the store, so a failing import_ leaves the stored
        // settings as they were.
        val settings = exporter.import_(uri)
        dataStore.edit(MergedSuspendLambda(settings, null, 7) as suspend (MutablePreferences) -> Unit)
    }

    companion object {
        val THEME = stringPreferencesKey("theme")
        val INSTALLER_TYPE = stringPreferencesKey("installer_type")
        val LEGACY_INSTALLER_COMPONENT = stringPreferencesKey("legacy_installer_component")
        val AUTO_SYNC = stringPreferencesKey("auto_sync")
        val SORT_ORDER = stringPreferencesKey("sort_order")
        val PROXY_TYPE = stringPreferencesKey("proxy_type")
        val FAVOURITE_APPS = stringSetPreferencesKey("favourite_apps")

        /**
         * For example, preferences holding only THEME = "DARK" give Settings(theme = DARK) with
         * every other field at its default.
         */
        fun read(preferences: Preferences) = Settings().let { default ->
            Settings(
                theme = preferences.enum(THEME, default.theme),
                installerType = preferences.enum(INSTALLER_TYPE, default.installerType),
                legacyInstallerComponent = preferences[LEGACY_INSTALLER_COMPONENT]
                    ?.let { Json.decodeFromString(LegacyInstallerComponent.serializer(), it) }
                    ?: default.legacyInstallerComponent,
                autoSync = preferences.enum(AUTO_SYNC, default.autoSync),
                sortOrder = preferences.enum(SORT_ORDER, default.sortOrder),
                proxyType = preferences.enum(PROXY_TYPE, default.proxyType),
                favouriteApps = preferences[FAVOURITE_APPS]?.toList() ?: default.favouriteApps,
            )
        }

        /**
         * enumValueOf throws IllegalArgumentException for a stored name the enum does not have,
         * such as THEME holding "BLUE"; only an absent key gives the default.
         */
        private inline fun <reified E : Enum<E>> Preferences.enum(key: Preferences.Key<String>, default: E) =
            this[key]?.let { enumValueOf<E>(it) } ?: default

        /** Writes every field of [settings] into [preferences]. */
        fun setting(preferences: MutablePreferences, settings: Settings) {
            preferences[THEME] = settings.theme.name
            preferences[INSTALLER_TYPE] = settings.installerType.name
            preferences[LEGACY_INSTALLER_COMPONENT] =
                Json.encodeToString(LegacyInstallerComponent.serializer(), settings.legacyInstallerComponent)
            preferences[AUTO_SYNC] = settings.autoSync.name
            preferences[SORT_ORDER] = settings.sortOrder.name
            preferences[PROXY_TYPE] = settings.proxyType.name
            // Stored as a set, so duplicate package names collapse and list order may change; read
            // turns it back into a list.
            preferences[FAVOURITE_APPS] = settings.favouriteApps.toSet()
        }
    }
}
