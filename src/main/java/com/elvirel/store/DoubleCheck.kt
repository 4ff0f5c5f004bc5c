package com.elvirel.store

import dagger.internal.Provider

/**
 * Dagger's DoubleCheck for the components' providers: Kotlin cannot choose between its
 * dagger.internal.Provider and javax.inject.Provider overloads, so this takes the latter.
 */
object DoubleCheck {
    @Suppress("UNCHECKED_CAST")
    fun provider(delegate: Provider<Any>): Provider<Any> =
        dagger.internal.DoubleCheck.provider(delegate as javax.inject.Provider<Any>) as Provider<Any>
}
