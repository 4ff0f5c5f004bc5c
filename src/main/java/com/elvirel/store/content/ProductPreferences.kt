/*
 * Stores one update preference per package as a small JSON object in shared preferences keyed by
 * package name, and announces each change on a shared flow. init must run before set or get,
 * because preferences is lateinit. set writes the JSON first, then emits the package and its lock
 * version for ProductPreferencesCollector to store.
 */
package com.elvirel.store.content

import android.content.Context
import android.content.SharedPreferences

import com.elvirel.store.utility.common.extension.JsonCallback
import com.elvirel.store.utility.common.extension.JsonDictionary

import com.elvirel.store.model.ProductPreference
import com.elvirel.store.utility.common.extension.Json

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import java.io.StringWriter

object ProductPreferences {

  lateinit var preferences: SharedPreferences

  /**
   * Returned for packages with nothing stored and for stored values that fail to parse.
   */
  val defaultProductPreference = ProductPreference(0L, false)

  /**
   * With no replay or buffer, emit suspends until every collector has taken the value, and a value
   * emitted with no collector is lost.
   */
  val mutableSubject = MutableSharedFlow<Pair<String, Long?>>()

  val subject = mutableSubject.asSharedFlow()

  fun init(context: Context) {
    preferences = context.getSharedPreferences("product_preferences", Context.MODE_PRIVATE)
  }

  suspend fun set(packageName: String, productPreference: ProductPreference) {
    val json = StringWriter().also { writer ->
      Json.factory.createGenerator(writer).use {
        it.writeStartObject()
        it.writeNumberField("ignoreVersionCode", productPreference.ignoreVersionCode)
        it.writeBooleanField("ignoreUpdates", productPreference.ignoreUpdates)
        it.writeEndObject()
      }
    }.toString()
    preferences.edit().putString(packageName, json).apply()
    // ignoreUpdates wins and gives 0; otherwise a positive ignoreVersionCode is emitted as it is
    // (for example 42 gives 42); otherwise null, which removes the lock.
    val versionCode = when {
      productPreference.ignoreUpdates -> 0L
      productPreference.ignoreVersionCode > 0L -> productPreference.ignoreVersionCode
      else -> null
    }
    mutableSubject.emit(Pair(packageName, versionCode))
  }

  fun get(packageName: String): ProductPreference {
    return if (preferences.contains(packageName)) {
      try {
        // JsonDictionary with JsonCallback(2) must yield a ProductPreference; any parse or cast
        // failure falls through to the default.
        Json.factory.createParser(preferences.getString(packageName, "{}")).use {
          JsonDictionary.parseDictionary(it, JsonCallback(2)) as ProductPreference
        }
      } catch (exception: Exception) {
        exception.printStackTrace()
        defaultProductPreference
      }
    } else {
      defaultProductPreference
    }
  }

}
