/*
 * Shows one repository. Its id travels in the fragment arguments, and the view model turns
 * database changes for that id into page items. Each item is passed to a suspend function for
 * display while the view is alive. The binding exists only between onCreateView and onDestroyView.
 */
package com.elvirel.store.ui.repository

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.elvirel.store.MergedSuspendLambda
import kotlinx.coroutines.launch

class RepositoryFragment : Hilt_RepositoryFragment() {
    companion object {
        /**
         * Public because RepositoryViewModel reads the same key from its SavedStateHandle, which
         * is filled from the fragment's arguments.
         */
        const val EXTRA_REPOSITORY_ID = "repositoryId"

        fun newInstance(repositoryId: Long) = RepositoryFragment().apply {
            arguments = bundleOf(EXTRA_REPOSITORY_ID to repositoryId)
        }
    }

    var _binding: RepositoryPageBinding? = null

    /**
     * Read from the arguments on each access. It throws if the fragment has no arguments.
     */
    val repositoryId: Long
        get() = requireArguments().getLong(EXTRA_REPOSITORY_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        _binding = RepositoryPageBinding.inflate(inflater, content)
        return view
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(this)[RepositoryViewModel::class.java]
        val show = MergedSuspendLambda(this, null, 15) as suspend (RepositoryPageItem) -> Unit
        // Collection is tied to the view's lifecycle, so no item is handled after the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.state.collect { show(it) } }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
