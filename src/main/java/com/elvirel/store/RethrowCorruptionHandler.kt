package com.elvirel.store

import androidx.datastore.core.CorruptionException

/** The stores' corruption handler: it replaces nothing, so a corrupt file fails the read. */
class RethrowCorruptionHandler : (CorruptionException) -> Nothing {
    override fun invoke(ex: CorruptionException): Nothing = throw ex
}
