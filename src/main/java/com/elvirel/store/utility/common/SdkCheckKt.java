package com.elvirel.store.utility.common;

import coil3.disk.UtilsKt$$ExternalSyntheticLambda0;

public abstract class SdkCheckKt {
    // Lazily computed SDK name
    public static final SynchronizedLazyImpl sdkName$delegate;

    static {
        UtilsKt$$ExternalSyntheticLambda0 lambda = new UtilsKt$$ExternalSyntheticLambda0(18);
        // The lambda runs once, on first access, under a lock, so concurrent readers share one
        // value.
        sdkName$delegate = new SynchronizedLazyImpl(lambda);
    }
}
