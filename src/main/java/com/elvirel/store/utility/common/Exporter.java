/*
 * Writes an item to a URI or reads one back, each as a suspending call that takes a continuation.
 */
package com.elvirel.store.utility.common;

import android.net.Uri;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * An exporter contract
 */
public interface Exporter<T> {
    Object export(T item, Uri uri, Continuation<? super Unit> continuation);

    Object import_(Uri uri, Continuation<? super T> continuation);
}
