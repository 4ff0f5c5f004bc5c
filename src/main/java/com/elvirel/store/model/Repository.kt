/*
 * One repository; only address is required, and SyncService fills name, description, timestamp and
 * updated.
 */
package com.elvirel.store.model

data class Repository(
    val id: Long = 0,
    val address: String,
    val mirrors: List<String> = emptyList(),
    val name: String = "",
    val description: String = "",
    val fingerprint: String = "",
    val updated: Long = 0,
    val timestamp: Long = 0,
    val enabled: Boolean = true,
)
