/*
 * Holds a version code and a flag, neither with a default.
 */
package com.elvirel.store.model

data class ProductPreference(val ignoreVersionCode: Long, val ignoreUpdates: Boolean)
