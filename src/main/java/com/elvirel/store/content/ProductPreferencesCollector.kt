/*
 * Applies each pair from ProductPreferences.subject to the lock table. A non-null version code
 * replaces the package's row and a null one deletes it. Both branches notify Products watchers.
 */
package com.elvirel.store.content

import android.content.ContentValues

import com.elvirel.store.database.Database

import kotlinx.coroutines.flow.FlowCollector

object ProductPreferencesCollector : FlowCollector<Pair<String, Long?>> {

  override suspend fun emit(value: Pair<String, Long?>) {
    val (packageName, versionCode) = value

    // A code of 0 is stored as well; it is how ProductPreferences.set marks ignoring all updates.
    if (versionCode != null) {
      Database.db.replace(Database.Schema.Lock.databasePrefix + "lock", null, ContentValues().apply {
        put("package_name", packageName)
        put("version_code", versionCode)
      })
      Database.notifyChanged(Database.Subject.Products)
    } else {
      Database.db.delete(Database.Schema.Lock.databasePrefix + "lock", "package_name = ?", arrayOf(packageName))
      Database.notifyChanged(Database.Subject.Products)
    }
  }

}
