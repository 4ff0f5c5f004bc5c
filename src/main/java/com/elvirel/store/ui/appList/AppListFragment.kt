/*
 * Shows the app list in a single RecyclerView. Once the view exists, a coroutine feeds in the view
 * model's data. Tapping a row makes the activity navigate to that package's detail page.
 */
package com.elvirel.store.ui.appList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvirel.store.MainActivity
import com.elvirel.store.MergedSuspendLambda
import com.elvirel.store.ui.appDetail.AppDetailFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The apps of the enabled repositories in the section its parent picks; a tap opens the app's page. */
class AppListFragment : Hilt_AppListFragment() {
    val viewModel by lazy { ViewModelProvider(this)[AppListViewModel::class.java] }
    /**
     * Assumes the host activity is MainActivity; any other host makes the cast throw.
     */
    val adapter = AppListAdapter { (requireActivity() as MainActivity).navigate(AppDetailFragment.newInstance(it)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AppListFragment.adapter
        }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The block is tied to the view lifecycle, so it stops when the view is destroyed and
        // starts again with a new view.
        viewLifecycleOwner.lifecycleScope.launch(block = MergedSuspendLambda(this, null, 14) as suspend CoroutineScope.() -> Unit)
    }
}
