/*
 * Holds the SDK name delegate, built once when the class loads from a shared lambda instance.
 */
package com.elvirel.store.utility.common;

import com.elvirel.store.MergedLambda;

public abstract class SdkCheckKt {
    // Lazily computed SDK name
    public static final SynchronizedLazyImpl sdkName$delegate;

    static {
        MergedLambda lambda = new MergedLambda(18);
        sdkName$delegate = new SynchronizedLazyImpl(lambda);
    }
}
