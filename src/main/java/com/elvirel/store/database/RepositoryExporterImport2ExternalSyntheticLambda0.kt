package com.elvirel.store.database

import com.elvirel.store.model.Repository

/** Callbacks of the repository import; 0 adds the repositories of the exported dictionary to [list]. */
class `RepositoryExporter$import$2$$ExternalSyntheticLambda0`(
    private val list: MutableList<Any?>,
    private val classId: Int,
) : (Map<String, Any?>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, Any?>): Any? {
        when (classId) {
            else -> for (entry in map["repositories"] as List<Map<String, Any?>>) {
                list.add(
                    Repository(
                        address = entry["address"] as String,
                        mirrors = entry["mirrors"] as List<String>,
                        name = entry["name"] as String,
                        description = entry["description"] as String,
                        fingerprint = entry["fingerprint"] as String,
                        enabled = entry["enabled"] as Boolean,
                    ),
                )
            }
        }
        return Unit
    }
}
