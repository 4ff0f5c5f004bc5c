package com.elvirel.store.ui.appDetail

import android.app.AlertDialog
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.datastore.core.DataStoreImplDataLambda3
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvirel.store.R
import com.elvirel.store.UpdateCheckerClickListener
import com.elvirel.store.content.ProductPreferences
import com.elvirel.store.service.DownloadService
import com.elvirel.store.ui.Message
import com.elvirel.store.ui.MessageDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** An app's page: its action (install, update or launch), uninstall, favourite and update locks. */
class AppDetailFragment : Hilt_AppDetailFragment(), AppDetailAdapter.Callbacks {
    companion object {
        const val EXTRA_PACKAGE_NAME = "packageName"

        fun newInstance(packageName: String) = AppDetailFragment().apply {
            arguments = Bundle().apply { putString(EXTRA_PACKAGE_NAME, packageName) }
        }
    }

    /** Lets the user pick which launcher activity of the app to start. */
    class LaunchDialog : DialogFragment() {
        companion object {
            private const val EXTRA_NAMES = "names"
            private const val EXTRA_LABELS = "labels"

            fun newInstance(names: ArrayList<String>, labels: ArrayList<String>) = LaunchDialog().apply {
                arguments = Bundle().apply {
                    putStringArrayList(EXTRA_NAMES, names)
                    putStringArrayList(EXTRA_LABELS, labels)
                }
            }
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
    val adapter = AppDetailAdapter(this)

    /** The app's lock and the version code of its newest product, as job 3 last saw them. */
    var preference = ProductPreferences.defaultProductPreference to null as Long?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        content.addView(RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AppDetailFragment.adapter
        })
        val menu = getToolbar().menu
        menu.add(0, R.id.detail_favourite, 0, R.string.menu_favourite).setCheckable(true)
            .setOnMenuItemClickListener { viewModel.toggleFavourite(); true }
        menu.add(0, R.id.detail_ignore_updates, 0, R.string.ignore_all_updates).setCheckable(true)
            .setOnMenuItemClickListener {
                val (preference, _) = preference
                viewModel.setPreference(preference.copy(ignoreUpdates = !preference.ignoreUpdates))
                true
            }
        menu.add(0, R.id.detail_ignore_version, 0, R.string.ignore_this_version).setCheckable(true)
            .setOnMenuItemClickListener {
                val (preference, versionCode) = preference
                viewModel.setPreference(preference.copy(ignoreVersionCode = if (it.isChecked) 0L else versionCode ?: 0L))
                true
            }
        return root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch(block = DataStoreImplDataLambda3(this, null, 13) as suspend CoroutineScope.() -> Unit)
    }

    override fun onActionClick(action: AppDetailAdapter.Action) {
        val packageManager = requireContext().packageManager
        if (action == AppDetailAdapter.Action.LAUNCH) {
            val activities = packageManager.launcherActivities(viewModel.packageName)
            if (activities.size == 1) {
                startLauncherActivity(activities[0].activityInfo.name)
            } else {
                LaunchDialog.newInstance(ArrayList(activities.map { it.activityInfo.name }),
                    ArrayList(activities.map { it.loadLabel(packageManager).toString() })).show(childFragmentManager, null)
            }
        } else {
            val state = adapter.state!!
            val product = state.product!!
            DownloadService.download(requireContext(), product.packageName, product.name,
                "${state.repository!!.address}/${product.apkName}")
        }
    }

    override fun onLinkClick(link: Message.Link) = MessageDialog.newInstance(link).show(childFragmentManager, null)

    fun startLauncherActivity(name: String) {
        startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(ComponentName(viewModel.packageName, name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
