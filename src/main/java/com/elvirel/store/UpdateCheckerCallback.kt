/*
 * Implements several unrelated callback interfaces in one class. classId changes behaviour only in
 * notifyListener; the result, length and error callbacks ignore it. The companion object holds
 * static cast and accessor helpers for platform graphics and configuration values, which callers
 * can use without naming those platform types.
 */
package com.elvirel.store

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.text.Editable
import android.util.Log

import androidx.activity.result.ActivityResultCallback
import androidx.transition.Transition

import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.material.textfield.TextInputLayout.LengthCounter

class UpdateCheckerCallback(@JvmField val classId: Int) :
  TransitionNotification,
  ActivityResultCallback<Any?>,
  LengthCounter, Response.ErrorListener {

  companion object {
    @JvmStatic
    fun castToColorSpace(value: Any?): ColorSpace = value as ColorSpace

    /**
     * Bitmap.Config.HARDWARE exists only from API 26, so callers must check the version first.
     */
    @JvmStatic
    fun getHardwareConfig(): Bitmap.Config = Bitmap.Config.HARDWARE

    @JvmStatic
    fun getRgbaF16Config(): Bitmap.Config = Bitmap.Config.RGBA_F16

    /**
     * Configuration.fontWeightAdjustment exists only from API 31, so this may be called only on
     * such devices.
     */
    @JvmStatic
    fun getFontWeightAdjustment(configuration: Configuration): Int = configuration.fontWeightAdjustment
  }

  override fun notifyListener(
    listener: Transition.TransitionListener,
    transition: Transition,
    isReverse: Boolean
  ) = when (classId) {
    1 -> listener.onTransitionEnd(transition)
    2 -> listener.onTransitionCancel(transition)
    3 -> listener.onTransitionPause(transition)
    else -> listener.onTransitionResume(transition)
  }

  override fun onActivityResult(scope: Any?) {
    // The result is ignored.
  }

  /**
   * A null text counts as length 0.
   */
  override fun countLength(text: Editable?): Int = text?.length ?: 0

  /** A failed update check is only logged; the app goes on. */
  override fun onErrorResponse(error: VolleyError) {
    // The app keeps running on its current version, and the check is not retried because
    // UpdateChecker has already stored its flag.
    Log.w("UpdateChecker", "Update check failed", error)
  }
}

/** Tells a transition listener of one event of [transition]. */
interface TransitionNotification {
  fun notifyListener(listener: Transition.TransitionListener, transition: Transition, isReverse: Boolean)
}
