package com.elvirel.store.utility.common.device

object Miui {
    /** The system property [key], or null when it is missing or can't be read. */
    fun getSystemProperty(key: String): String? = try {
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java, String::class.java)
            .invoke(null, key, null) as String?
    } catch (e: Exception) {
        null
    }
}
