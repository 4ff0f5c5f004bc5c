package com.elvirel.store.ui.repository

import java.util.Locale

/** Id 18: the transform of each fingerprint chunk, upper case. */
class FingerprintChunkTransform(@JvmField val classId: Int) : (CharSequence) -> CharSequence {
    override fun invoke(chunk: CharSequence): CharSequence = chunk.toString().uppercase(Locale.ROOT)
}
