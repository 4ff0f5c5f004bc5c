/*
 * Shows one app's page. The package name given to newInstance is read back by the view model. A
 * header-and-description list goes into the screen's content, and the toolbar gets a favourite
 * item and two update-lock items. Once the view exists, a coroutine on the view lifecycle feeds
 * data into the adapter and menu. Adapter callbacks either launch the app (asking which activity
 * when there are several), download the newest product's APK, or confirm a link in a dialog.
 */
package com.elvirel.store.ui.appDetail

import android.app.AlertDialog
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvirel.store.MergedSuspendLambda
import com.elvirel.store.R
import com.elvirel.store.UpdateCheckerClickListener
import com.elvirel.store.model.ProductPreference
import com.elvirel.store.service.DownloadService
import com.elvirel.store.ui.Message
import com.elvirel.store.ui.MessageDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** An app's page: its action (install, update or launch), uninstall, favourite and update locks. */
class AppDetailFragment : Hilt_AppDetailFragment(), AppDetailAdapter.Callbacks {
    companion object {
        const val EXTRA_PACKAGE_NAME = "packageName"

        /**
         * The package name is stored under EXTRA_PACKAGE_NAME, the same key the view model reads.
         */
        fun newInstance(packageName: String) = AppDetailFragment().apply { arguments = bundleOf(EXTRA_PACKAGE_NAME to packageName) }
    }

    /** Lets the user pick which launcher activity of the app to start. */
    class LaunchDialog : DialogFragment() {
        companion object {
            private const val EXTRA_NAMES = "names"
            private const val EXTRA_LABELS = "labels"

            /**
             * names and labels are parallel lists: the row at index i shows labels[i] and stands
             * for names[i].
             */
            fun newInstance(names: List<String>, labels: List<String>) =
                LaunchDialog().apply { arguments = bundleOf(EXTRA_NAMES to ArrayList(names), EXTRA_LABELS to ArrayList(labels)) }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val arguments = requireArguments()
            return AlertDialog.Builder(requireContext())
                .setTitle(R.string.action_launch)
                .setItems(arguments.getStringArrayList(EXTRA_LABELS)!!.toTypedArray(),
                    UpdateCheckerClickListener(2, this, arguments.getStringArrayList(EXTRA_NAMES)))
                .setNegativeButton(android.R.string.cancel, null)
                .create()
        }
    }

    override val viewModel by lazy { ViewModelProvider(this)[AppDetailViewModel::class.java] }
    /**
     * The adapter is created with the fragment, so it keeps its state across views; each
     * onCreateView attaches it to a new RecyclerView.
     */
    val adapter = AppDetailAdapter(this)

    /** The version code of the app's newest product, as job 3 last saw it. */
    var versionCode = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        content.addView(RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AppDetailFragment.adapter
        })
        // getToolbar works here only because super.onCreateView has just created the toolbar.
        val menu = getToolbar().menu
        menu.add(0, R.id.detail_favourite, 0, R.string.menu_favourite).setCheckable(true)
            .setOnMenuItemClickListener { viewModel.toggleFavourite(); true }
        val ignoreUpdates = menu.add(0, R.id.detail_ignore_updates, 0, R.string.ignore_all_updates).setCheckable(true)
        val ignoreVersion = menu.add(0, R.id.detail_ignore_version, 0, R.string.ignore_this_version).setCheckable(true)
        // Each item sends its own flipped check together with the other item's current check.
        ignoreUpdates.setOnMenuItemClickListener { lock(!ignoreUpdates.isChecked, ignoreVersion.isChecked) }
        ignoreVersion.setOnMenuItemClickListener { lock(ignoreUpdates.isChecked, !ignoreVersion.isChecked) }
        return root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The block runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = MergedSuspendLambda(this, null, 13) as suspend CoroutineScope.() -> Unit)
    }

    override fun onActionClick(action: AppDetailAdapter.Action) {
        val packageManager = requireContext().packageManager
        if (action == AppDetailAdapter.Action.LAUNCH) {
            val activities = packageManager.launcherActivities(viewModel.packageName)
            // If there is exactly one launcher activity, it starts at once; otherwise the user
            // picks one from LaunchDialog.
            if (activities.size == 1) {
                startLauncherActivity(activities[0].activityInfo.name)
            } else {
                LaunchDialog.newInstance(activities.map { it.activityInfo.name },
                    activities.map { it.loadLabel(packageManager).toString() }).show(childFragmentManager, null)
            }
        } else {
            // INSTALL and UPDATE are offered only when a product exists. The APK address joins the
            // repository address and apkName with a slash: address A and apkName B give "A/B".
            val state = adapter.state!!
            val product = state.product!!
            DownloadService.download(requireContext(), product.packageName, product.name,
                "${state.repository!!.address}/${product.apkName}")
        }
    }

    private fun lock(ignoreUpdates: Boolean, ignoreVersion: Boolean): Boolean {
        // When the version lock is on, the newest version code seen by job 3 is stored; otherwise
        // 0 is stored. For example, locking at version 42 saves ProductPreference(42,
        // ignoreUpdates). Returning true marks the click as handled.
        viewModel.setPreference(ProductPreference(if (ignoreVersion) versionCode else 0L, ignoreUpdates))
        return true
    }

    /**
     * The link confirmation dialog is shown as a child of this fragment.
     */
    override fun onLinkClick(link: Message.Link) = MessageDialog.newInstance(link).show(childFragmentManager, null)

    fun startLauncherActivity(name: String) {
        // The intent names the exact component in the app's package; FLAG_ACTIVITY_NEW_TASK starts
        // it in its own task.
        startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(ComponentName(viewModel.packageName, name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
