/*
 * Adds or edits one repository. The form is filled from the stored repository, or from a blank one
 * when the id is 0. Save writes the trimmed address and fingerprint back, starts a sync for an
 * enabled repository and returns to the previous screen. A nested dialog lists the repository's
 * mirrors.
 */
package com.elvirel.store.ui.repository

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.elvirel.store.R
import com.elvirel.store.UpdateCheckerClickListener
import com.elvirel.store.database.Database
import com.elvirel.store.model.Repository
import com.elvirel.store.network.KtorDownloader
import com.elvirel.store.service.SyncService

class EditRepositoryFragment : Hilt_EditRepositoryFragment() {
    companion object {
        private const val EXTRA_REPOSITORY_ID = "repositoryId"

        /** A null id adds a new repository. */
        fun newInstance(repositoryId: Long?) = EditRepositoryFragment().apply {
            // 0 stands for a new repository, since a Bundle long can't hold null. onCreateView
            // picks the Add title when it reads 0.
            arguments = bundleOf(EXTRA_REPOSITORY_ID to (repositoryId ?: 0L))
        }
    }

    lateinit var downloader: KtorDownloader

    /**
     * Set in onCreateView and cleared in onDestroyView, so the views aren't held after the view is
     * gone.
     */
    var _binding: EditRepositoryBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val binding = EditRepositoryBinding.inflate(inflater, content)
        _binding = binding
        val id = requireArguments().getLong(EXTRA_REPOSITORY_ID)
        val repository = Database.RepositoryAdapter.get(id) ?: Repository(address = "")
        getToolbar().setTitle(if (id == 0L) R.string.add_repository else R.string.edit_repository)
        // Fill the fields only on first creation. After recreation the EditTexts restore what the
        // user typed, which this would overwrite.
        if (savedInstanceState == null) {
            binding.address.setText(repository.address)
            binding.fingerprint.setText(repository.fingerprint)
        }
        // The mirror button is hidden when the repository lists no mirrors.
        binding.addressMirror.visibility = if (repository.mirrors.isEmpty()) View.GONE else View.VISIBLE
        binding.addressMirror.setOnClickListener {
            SelectMirrorDialog.newInstance(repository.mirrors).show(childFragmentManager, "mirror")
        }
        binding.save.setOnClickListener {
            // copy keeps every other field of the loaded repository, such as its id and enabled
            // flag. The address only loses leading and trailing blanks, while the fingerprint
            // loses all whitespace: "AB CD EF" becomes "ABCDEF".
            val saved = Database.RepositoryAdapter.put(repository.copy(
                address = binding.address.text.toString().trim(),
                fingerprint = binding.fingerprint.text.toString().filterNot { it.isWhitespace() },
            ))
            // Only an enabled repository is synced, using the id of the repository that put
            // returned.
            if (saved.enabled) SyncService.sync(requireContext(), saved.id)
            parentFragmentManager.popBackStack()
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    class SelectMirrorDialog : DialogFragment() {
        companion object {
            private const val EXTRA_MIRRORS = "mirrors"

            fun newInstance(mirrors: List<String>) = SelectMirrorDialog().apply {
                // A Bundle stores string lists as ArrayList, hence the copy. The !! in
                // onCreateDialog relies on this argument having been set here.
                arguments = bundleOf(EXTRA_MIRRORS to ArrayList(mirrors))
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val mirrors = requireArguments().getStringArrayList(EXTRA_MIRRORS)!!
            return AlertDialog.Builder(requireContext())
                .setTitle(R.string.select_mirror)
                .setItems(mirrors.toTypedArray(), UpdateCheckerClickListener(3, this, mirrors))
                .setNegativeButton(android.R.string.cancel, null)
                .create()
        }
    }
}
