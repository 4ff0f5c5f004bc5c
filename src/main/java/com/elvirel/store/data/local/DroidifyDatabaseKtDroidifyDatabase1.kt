/*
 * Declares a database callback that overrides nothing and so adds no behavior.
 */
package com.elvirel.store.data.local

import androidx.room.RoomDatabase

class `DroidifyDatabaseKt$droidifyDatabase$1` : RoomDatabase.Callback()
