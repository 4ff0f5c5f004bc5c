package com.elvirel.store

import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import com.google.common.collect.ImmutableMap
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

/** The application context that Hilt's module holds. */
val ApplicationContextModule.handlers: Any
    get() = ApplicationContextModule_ProvideContextFactory.provideContext(this)

/** Guava's check of an expected size. */
fun checkNonnegative(name: String, value: Int) {
    require(value >= 0) { "$name cannot be negative but was: $value" }
}

/** Adds a view model key; the activity component lists each class name after its value. */
fun ImmutableMap.Builder<String, Boolean>.put(value: Boolean, key: String): ImmutableMap.Builder<String, Boolean> =
    put(key, value)
