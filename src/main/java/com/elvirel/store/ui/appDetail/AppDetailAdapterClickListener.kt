/*
 * Routes a click on an app detail view either to a coroutine that uninstalls the package or to the
 * adapter's callbacks with its current action, skipped when that action is null.
 */
package com.elvirel.store.ui.appDetail

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// classId 0 uninstalls the package; any other value triggers the adapter's current action.
class AppDetailAdapterClickListener(
    val adapter: AppDetailAdapter,
    val classId: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> {
                val viewModel = adapter.callbacks.viewModel
                // The uninstall runs in viewModelScope, so it belongs to the view model's lifetime
                // rather than the clicked view's.
                viewModel.viewModelScope.launch {
                    viewModel.uninstallPackage()
                }
            }
            else -> adapter.action?.let { adapter.callbacks.onActionClick(it) }
        }
    }
}
