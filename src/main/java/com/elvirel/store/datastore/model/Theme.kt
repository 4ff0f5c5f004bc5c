/*
 * Theme choices; Settings defaults to SYSTEM and stores the constant name.
 */
package com.elvirel.store.datastore.model

enum class Theme { SYSTEM, LIGHT, DARK }
