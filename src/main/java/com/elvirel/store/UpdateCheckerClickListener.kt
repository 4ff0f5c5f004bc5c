/*
 * Handles dialog button or item clicks, where classId picks the action and sets how first and
 * second are cast. With 0, first is an activity and second an APK URL to install. With 1, a
 * message link is opened. With 2 and any other value, which is the index of the tapped list item,
 * and it selects either an activity to launch in AppDetailFragment or a mirror address for
 * EditRepositoryFragment.
 */
package com.elvirel.store

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings

import androidx.core.net.toUri

import com.elvirel.store.ui.Message.Link
import com.elvirel.store.ui.MessageDialog
import com.elvirel.store.ui.appDetail.AppDetailFragment
import com.elvirel.store.ui.repository.EditRepositoryFragment

class UpdateCheckerClickListener(@JvmField val classId: Int, @JvmField val first: Any?, @JvmField val second: Any?) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    when (classId) {
      0 -> {
        val activity = first as Activity
        val url = second as String

        when {
          // On API 26 and up, without install permission the user is sent to this app's
          // unknown-sources setting. The install is not started then, so the button must be
          // pressed again after the permission is granted.
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> if (!activity.packageManager.canRequestPackageInstalls()) {
            activity.startActivity(Intent(
              Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
              "package:${activity.packageName}".toUri()
            ))
          } else {
            val intent = Intent(Intent.ACTION_VIEW)

            // The package-archive MIME type lets a package installer handle the download URL.
            intent.setDataAndType(url.toUri(), "application/vnd.android.package-archive")
            // NEW_TASK starts the installer in its own task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            activity.startActivity(intent)
          }
          else -> {
            // Below API 26 there is no per-app install permission to check, so the APK is opened
            // directly.
            val intent = Intent(Intent.ACTION_VIEW)

            intent.setDataAndType(url.toUri(), "application/vnd.android.package-archive")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            activity.startActivity(intent)
          }
        }
      }
      1 -> {
        val fragment = first as MessageDialog
        val link = second as Link
        try {
          fragment.startActivity(Intent(Intent.ACTION_VIEW, link.uri))
        } catch (exception: ActivityNotFoundException) {
          // When no app can open the link, the error is only printed and the dialog closes.
          exception.printStackTrace()
        }
      }
      2 -> {
        val fragment = (first as AppDetailFragment.LaunchDialog).parentFragment as AppDetailFragment
        val activityNames = second as ArrayList<*>
        // which is the position of the tapped item, so activityNames must be in the same order as
        // the dialog's list.
        fragment.startLauncherActivity(activityNames[which] as String)
      }
      else -> {
        val fragment = (first as EditRepositoryFragment.SelectMirrorDialog).parentFragment as EditRepositoryFragment
        val mirrors = second as ArrayList<*>
        val mirror = mirrors[which] as String
        // _binding is asserted non-null, so the click must come while the fragment's view exists.
        fragment._binding!!.address.setText(mirror)
      }
    }
  }
}
