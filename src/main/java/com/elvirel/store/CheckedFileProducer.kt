package com.elvirel.store

import java.io.File

/** File producers by classId; 2 is the preference store's file, which must end in .preferences_pb. */
class CheckedFileProducer(private val classId: Int, private val produceFile: () -> File) : () -> File {
    override fun invoke(): File = when (classId) {
        else -> {
            val file = produceFile()
            check(file.extension == "preferences_pb") { "$file is not a preferences_pb file" }
            file.absoluteFile
        }
    }
}
