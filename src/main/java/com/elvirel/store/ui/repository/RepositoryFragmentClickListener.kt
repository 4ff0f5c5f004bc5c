/*
 * Handles clicks for the repository page's two buttons, chosen by the classId given at
 * construction. Any classId other than 0 takes the delete path. That path removes the repository
 * only after the user confirms, then leaves the page.
 */
package com.elvirel.store.ui.repository

import android.app.AlertDialog
import android.view.View
import com.elvirel.store.MainActivity
import com.elvirel.store.R
import com.elvirel.store.database.Database

/** classId 0: edit opens EditRepositoryFragment; 1: delete asks, then removes the repository. */
class RepositoryFragmentClickListener(
    @JvmField val fragment: RepositoryFragment,
    @JvmField val classId: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (classId) {
            0 -> (fragment.requireActivity() as MainActivity).navigate(EditRepositoryFragment.newInstance(fragment.repositoryId))
            else -> AlertDialog.Builder(fragment.requireActivity())
                .setMessage(R.string.delete_repository_DESC)
                .setPositiveButton(R.string.delete) { _, _ ->
                    Database.RepositoryAdapter.remove(fragment.repositoryId)
                    // The page's repository no longer exists, so the page is closed.
                    fragment.parentFragmentManager.popBackStack()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }
}
