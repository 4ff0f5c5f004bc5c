package com.elvirel.store.di

import android.content.Context
import java.io.File

/** The settings files in the app's files: 0 the preference store, 1 the old (proto) store. */
class SettingsFileProducer(private val context: Context, private val classId: Int) : () -> File {
    override fun invoke(): File = when (classId) {
        0 -> File(context.filesDir, "datastore/settings.preferences_pb")
        else -> File(context.filesDir, "datastore/settings.json")
    }
}
