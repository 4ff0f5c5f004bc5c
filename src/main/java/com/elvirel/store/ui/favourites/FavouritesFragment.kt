/*
 * Shows the favourite apps in a list. The fragment puts a RecyclerView into the base screen's
 * content area. Once the view exists, it collects the view model's item flow and hands each new
 * list to the adapter. Collection runs in the view's lifecycle scope, so it stops when the view is
 * destroyed and starts again with a new view.
 */
package com.elvirel.store.ui.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvirel.store.MainActivity
import com.elvirel.store.R
import com.elvirel.store.ui.appDetail.AppDetailFragment
import com.elvirel.store.ui.appList.AppListAdapter
import kotlinx.coroutines.launch

/** Lists the favourite apps; a tap opens the app's page. */
class FavouritesFragment : Hilt_FavouritesFragment() {
    /**
     * Built once per fragment and reused when the view is recreated. A tapped item is passed to
     * AppDetailFragment.newInstance and opened through MainActivity.
     */
    private val adapter = AppListAdapter { (requireActivity() as MainActivity).navigate(AppDetailFragment.newInstance(it)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        getToolbar().setTitle(R.string.menu_favourites)
        content.addView(RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@FavouritesFragment.adapter
        })
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(this)[FavouritesViewModel::class.java]
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.items(requireContext().packageManager).collect { adapter.items = it }
        }
    }
}
