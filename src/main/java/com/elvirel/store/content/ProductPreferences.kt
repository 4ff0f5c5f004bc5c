package com.elvirel.store.content

import android.content.SharedPreferences

import androidx.room.`TransactorKt$$ExternalSyntheticLambda0`

import coil3.util.DrawableUtils

import com.elvirel.store.model.ProductPreference
import com.elvirel.store.utility.common.extension.Json

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object ProductPreferences {

  /**
   * This must be assigned before get is called, or access throws.
   */
  lateinit var preferences: SharedPreferences

  val defaultProductPreference = ProductPreference(0L, false)

  val mutableSubject = MutableSharedFlow<Pair<String, Long?>>()

  val subject = mutableSubject.asSharedFlow()

  fun get(packageName: String): ProductPreference {
    // A missing key and unparsable stored JSON both yield defaultProductPreference, so parsing
    // errors never reach callers.
    return if (preferences.contains(packageName)) {
      try {
        Json.factory.createParser(preferences.getString(packageName, "{}")).use {
          DrawableUtils.parseDictionary(it, `TransactorKt$$ExternalSyntheticLambda0`(2)) as ProductPreference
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
