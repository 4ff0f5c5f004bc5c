package com.elvirel.store.utility.common.extension

import com.elvirel.store.model.ProductPreference
import kotlinx.serialization.json.JsonBuilder

/**
 * One function per classId: 2 turns a parsed dictionary into a ProductPreference, 14 configures
 * the Json of the settings exporter.
 */
class JsonCallback<P, R>(val classId: Int) : (P) -> R {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: P): R = when (classId) {
        2 -> {
            val map = p as Map<String, Any?>
            ProductPreference(
                ignoreVersionCode = map["ignoreVersionCode"] as? Long ?: 0L,
                ignoreUpdates = map["ignoreUpdates"] as? Boolean ?: false,
            )
        }
        else -> {
            val builder = p as JsonBuilder
            builder.ignoreUnknownKeys = true
            builder.encodeDefaults = true
            Unit
        }
    } as R
}
