package com.elvirel.store.utility.common;

import android.os.Build;

/**
 * SDK_INT is read once into sdk when the class loads.
 */
public abstract class SdkCheck {
    /**
     * @see android.os.Build.VERSION#SDK_INT
     */
    public static final int sdk = android.os.Build.VERSION.SDK_INT;

    /**
     *
     * @return true if this device supports Android N and later
     */
    public static boolean isNougat() {
        // N is API level 24.
        return sdk >= Build.VERSION_CODES.N;
    }

    /**
     *
     * @return true if this device supports Android 12 and later
     */
    public static boolean isSnowCake() {
        // S is API level 31, Android 12.
        return sdk >= Build.VERSION_CODES.S;
    }
}
