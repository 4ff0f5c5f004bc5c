/*
 * Fills an empty preference store once from the old Settings store, writing every field through
 * PreferenceSettingsRepository.setting.
 */
package com.elvirel.store.datastore.migration

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.elvirel.store.datastore.PreferenceSettingsRepository
import com.elvirel.store.datastore.Settings
import kotlinx.coroutines.flow.first

/** Copies the old store into the preference store while the preference store is still empty. */
class ProtoToPreferenceMigration(private val oldDatastore: DataStore<Settings>) : DataMigration<Preferences> {
    /**
     * True only when there is no key at all; after the first write, even a single theme, the
     * migration never runs again.
     */
    override suspend fun shouldMigrate(currentData: Preferences) = currentData.asMap().isEmpty()

    override suspend fun migrate(currentData: Preferences): Preferences {
        val preferences = currentData.toMutablePreferences()
        PreferenceSettingsRepository.setting(preferences, oldDatastore.data.first())
        return preferences.toPreferences()
    }

    /**
     * Does nothing, so the old store's data stays where it was.
     */
    override suspend fun cleanUp() {}
}
