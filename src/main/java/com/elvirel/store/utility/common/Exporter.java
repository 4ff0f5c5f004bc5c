package com.elvirel.store.utility.common;

import android.net.Uri;

import com.elvirel.store.datastore.PreferenceSettingsRepository$export$1;
import com.elvirel.store.datastore.Settings;

import kotlin.coroutines.Continuation;

/**
 * An exporter contract
 */
public interface Exporter {
    void export(Settings settings, Uri uri, PreferenceSettingsRepository$export$1 callback);

    /**
     * The trailing underscore is needed because import is a reserved word in Java.
     */
    Object import_(Uri uri, Continuation continuation);
}
