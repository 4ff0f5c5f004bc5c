package com.elvirel.store.datastore.model

import kotlinx.serialization.Serializable

/** Which activity the legacy installer hands the APK to. */
@Serializable
sealed class LegacyInstallerComponent {
    @Serializable
    data object AlwaysChoose : LegacyInstallerComponent()

    @Serializable
    data class Component(val packageName: String, val className: String) : LegacyInstallerComponent()

    @Serializable
    data object Unspecified : LegacyInstallerComponent()
}
