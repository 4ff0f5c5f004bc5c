/*
 * Checks once per install whether a newer build of the app is offered by the update server. It
 * reads the installed version code and sends a JSON request through Volley.
 * SideSheetStateCommand.onResponse compares the server's versionCode with that code and offers the
 * install, and UpdateCheckerCallback logs any error.
 */
package com.elvirel.store

import android.app.Activity
import android.content.Context
import android.os.Build

import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley

object UpdateChecker {

    @JvmStatic
    fun check(activity: Activity) {
        val preference = activity.getSharedPreferences("elvirel_update", Context.MODE_PRIVATE)

        // The check runs only once.
        if (preference.getBoolean("checked", false)) {
            return
        }

        // The flag is saved before the version lookup and the request, so the check is not run
        // again even when either of them fails.
        preference.edit().putBoolean("checked", true).apply()

        val packageInfo = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                @Suppress("DEPRECATION")
                activity.packageManager.getPackageInfo(activity.packageName, 0).longVersionCode.toInt()
            } else {
                activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
            }
        } catch (exception: Exception) {
            return
        }

        // The installed code is passed as the state of SideSheetStateCommand; the response shows a
        // dialog only when the server's versionCode is larger.
        val request = JsonObjectRequest(activity.getString(R.string.update_url), null, SideSheetStateCommand(packageInfo, activity), UpdateCheckerCallback(0))
        val queue = Volley.newRequestQueue(activity.applicationContext)

        queue.add(request)
    }

}
