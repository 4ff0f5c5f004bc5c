package com.elvirel.store.network

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Id 19 configures OkHttp for the downloader (`OkHttpClient.Builder.() -> Unit`); any other id,
 * 18, configures coil's HttpClient (`HttpClientConfig<*>.() -> Unit`).
 */
class TimeoutConfig(@JvmField val classId: Int) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        when (classId) {
            19 -> (receiver as OkHttpClient.Builder)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
            else -> (receiver as HttpClientConfig<*>).install(HttpTimeout) {
                connectTimeoutMillis = 30_000
                socketTimeoutMillis = 30_000
            }
        }
    }
}
