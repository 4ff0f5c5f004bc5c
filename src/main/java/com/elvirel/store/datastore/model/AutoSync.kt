/*
 * Sync choices; Settings defaults to WIFI_ONLY and stores the constant name.
 */
package com.elvirel.store.datastore.model

enum class AutoSync { ALWAYS, WIFI_ONLY, WIFI_PLUGGED_IN, NEVER }
