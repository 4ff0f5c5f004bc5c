/*
 * Proxy choices; Settings defaults to DIRECT and stores the constant name.
 */
package com.elvirel.store.datastore.model

enum class ProxyType { DIRECT, HTTP, SOCKS }
