/*
 * Sort choices; Settings defaults to UPDATED and stores the constant name.
 */
package com.elvirel.store.datastore.model

enum class SortOrder { UPDATED, ADDED, NAME }
