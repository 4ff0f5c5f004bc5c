package com.elvirel.store

import androidx.datastore.preferences.core.PreferencesSerializer
import java.io.File

/** File producers by classId; 2 is the preference store's file, which must end in .preferences_pb. */
class `CancelWorkRunnable$forName$1`(private val classId: Int, private val produceFile: () -> File) : () -> File {
    override fun invoke(): File = when (classId) {
        else -> {
            val file = produceFile()
            check(file.extension == PreferencesSerializer.fileExtension) {
                "File extension for file: $file does not match required extension for Preferences file: ${PreferencesSerializer.fileExtension}"
            }
            file.absoluteFile
        }
    }
}
