/*
 * Turns each entry of the dictionary's "repositories" list into a Repository and appends it to the
 * shared list, for every classId. A missing key or a wrong type throws at its cast, and id,
 * updated and timestamp keep their defaults.
 */
package com.elvirel.store.database

import com.elvirel.store.model.Repository

/** Callbacks of the repository import; 0 adds the repositories of the exported dictionary to [list]. */
class RepositoryImportCallback(
    private val list: MutableList<Any?>,
    private val classId: Int,
) : (Map<String, Any?>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(map: Map<String, Any?>): Any? {
        when (classId) {
            else -> (map["repositories"] as List<Map<String, Any?>>).mapTo(list) {
                Repository(address = it["address"] as String, mirrors = it["mirrors"] as List<String>,
                    name = it["name"] as String, description = it["description"] as String,
                    fingerprint = it["fingerprint"] as String, enabled = it["enabled"] as Boolean)
            }
        }
        return Unit
    }
}
