package com.elvirel.store

import androidx.datastore.core.CorruptionException

/** The stores' corruption handler: it replaces nothing, so a corrupt file fails the read. */
class `Transition$1` : (CorruptionException) -> Nothing {
    override fun invoke(ex: CorruptionException): Nothing = throw ex
}
