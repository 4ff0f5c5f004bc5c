/*
 * Installer choices; Settings defaults to SESSION and stores the constant name.
 */
package com.elvirel.store.datastore.model

enum class InstallerType { LEGACY, SESSION, SHIZUKU, ROOT }
