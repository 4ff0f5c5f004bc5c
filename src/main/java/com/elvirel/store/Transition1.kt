package com.elvirel.store

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/** Replaces nothing: a corrupt store file fails the read with its CorruptionException. */
class `Transition$1` : CorruptionHandler<Nothing> {
    override suspend fun handleCorruption(ex: CorruptionException): Nothing = throw ex
}
