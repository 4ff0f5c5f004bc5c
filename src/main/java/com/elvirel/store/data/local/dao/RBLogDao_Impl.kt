/*
 * Declares a memberless class built from a RoomDatabase and returned by rbLogDao.
 */
package com.elvirel.store.data.local.dao

import androidx.room.RoomDatabase

class RBLogDao_Impl(reference: RoomDatabase)
