/*
 * Builds a confirmation dialog for a link. newInstance stores the link's Uri in the fragment
 * arguments, and onCreateDialog reads it back, so the dialog can be rebuilt after recreation.
 */
package com.elvirel.store.ui

import android.app.AlertDialog
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.elvirel.store.R
import com.elvirel.store.UpdateCheckerClickListener

/** Asks before a link leaves the app; the positive button opens it. */
class MessageDialog : DialogFragment() {
    companion object {
        private const val EXTRA_LINK = "link"

        /**
         * The cast assumes the message is a Link.
         */
        fun newInstance(message: Message) = MessageDialog().apply { arguments = bundleOf(EXTRA_LINK to (message as Message.Link).uri) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The link comes from the arguments, not a field, so it is still there after the dialog is
        // recreated; a missing Uri throws.
        val link = Message.Link(BundleCompat.getParcelable(requireArguments(), EXTRA_LINK, Uri::class.java)!!)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.open_link)
            .setMessage(link.uri.toString())
            .setPositiveButton(android.R.string.ok, UpdateCheckerClickListener(1, this, link))
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
