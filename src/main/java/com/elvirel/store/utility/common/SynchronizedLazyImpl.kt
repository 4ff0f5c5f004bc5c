package com.elvirel.store.utility.common

/** A value computed once, on first access, under a lock. */
class SynchronizedLazyImpl<T>(initializer: () -> T) : Lazy<T> by lazy(initializer)
