package com.elvirel.store.ui.settings

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.datastore.core.DataStoreImplDataLambda3
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.elvirel.store.MainActivity
import com.elvirel.store.R
import com.elvirel.store.datastore.Settings
import com.elvirel.store.datastore.model.AutoSync
import com.elvirel.store.datastore.model.InstallerType
import com.elvirel.store.datastore.model.LegacyInstallerComponent
import com.elvirel.store.datastore.model.ProxyType
import com.elvirel.store.datastore.model.SortOrder
import com.elvirel.store.datastore.model.Theme
import com.elvirel.store.model.Repository
import com.elvirel.store.ui.repository.RepositoryFragment
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Shows the settings as groups of options, and exports and imports settings and repositories. */
class SettingsFragment : Hilt_SettingsFragment() {
    val viewModel by lazy { ViewModelProvider(this)[SettingsViewModel::class.java] }
    lateinit var message: TextView
    lateinit var repositories: LinearLayout
    private lateinit var groups: Map<Int, RadioGroup>

    private val exportSettings = registerForActivityResult(ActivityResultContracts.CreateDocument(JSON),
        picked { viewModel.exportSettings(it) })
    private val importSettings = registerForActivityResult(ActivityResultContracts.OpenDocument(),
        picked { viewModel.importSettings(it) })
    private val exportRepositories = registerForActivityResult(ActivityResultContracts.CreateDocument(JSON),
        picked { viewModel.exportRepositories(it) })
    private val importRepositories = registerForActivityResult(ActivityResultContracts.OpenDocument(),
        picked { viewModel.importRepositories(it) })

    /** Runs [action] on a picked document and tells how it went. */
    private fun picked(action: suspend (Uri) -> Unit): (Uri?) -> Unit = { uri ->
        if (uri != null) viewLifecycleOwner.lifecycleScope.launch {
            message.text = try {
                action(uri)
                getString(R.string.settings_done)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                getString(R.string.settings_failed, e.message)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.settings_fragment, container, false)
        message = ViewCompat.requireViewById(view, R.id.settings_message)
        repositories = ViewCompat.requireViewById(view, R.id.settings_repositories)
        groups = OPTIONS.keys.associateWith { ViewCompat.requireViewById(view, it) }
        OPTIONS.forEach { (id, values) -> values.forEach { addOption(groups.getValue(id), it) } }
        ViewCompat.requireViewById<View>(view, R.id.settings_export).setOnClickListener { exportSettings.launch(FILE_NAME) }
        ViewCompat.requireViewById<View>(view, R.id.settings_import).setOnClickListener { importSettings.launch(arrayOf(JSON)) }
        ViewCompat.requireViewById<View>(view, R.id.settings_export_repositories)
            .setOnClickListener { exportRepositories.launch(REPOSITORIES_FILE_NAME) }
        ViewCompat.requireViewById<View>(view, R.id.settings_import_repositories)
            .setOnClickListener { importRepositories.launch(arrayOf(JSON)) }
        viewLifecycleOwner.lifecycleScope.launch(block = DataStoreImplDataLambda3(this, null, 16) as suspend CoroutineScope.() -> Unit)
        return view
    }

    private fun addOption(group: RadioGroup, value: Any): RadioButton {
        val text = when (value) {
            is Enum<*> -> resources.getStringArray(LABELS.getValue(group.id))[value.ordinal]
            is LegacyInstallerComponent.Component -> "${value.packageName}/${value.className}"
            else -> resources.getStringArray(LABELS.getValue(group.id))[OPTIONS.getValue(group.id).indexOf(value)]
        }
        return RadioButton(group.context).also {
            it.text = text
            it.tag = value
            it.setOnClickListener { viewModel.set(value) }
            group.addView(it)
        }
    }

    fun showSettings(settings: Settings) {
        mapOf(
            R.id.settings_theme to settings.theme,
            R.id.settings_installer_type to settings.installerType,
            R.id.settings_legacy_installer to settings.legacyInstallerComponent,
            R.id.settings_auto_sync to settings.autoSync,
            R.id.settings_sort_order to settings.sortOrder,
            R.id.settings_proxy_type to settings.proxyType,
        ).forEach { (id, value) ->
            val group = groups.getValue(id)
            (group.findViewWithTag(value) ?: addOption(group, value)).isChecked = true
        }
    }

    fun showRepositories(list: List<Repository>) {
        repositories.removeAllViews()
        list.forEach { repository ->
            repositories.addView(TextView(requireContext()).apply {
                text = repository.name.ifEmpty { repository.address }
                setPadding(0, 16, 0, 16)
                setOnClickListener {
                    (requireActivity() as MainActivity).navigate(RepositoryFragment.newInstance(repository.id))
                }
            })
        }
    }

    companion object {
        private const val JSON = "application/json"
        private const val FILE_NAME = "settings.json"
        private const val REPOSITORIES_FILE_NAME = "repositories.json"
        private val OPTIONS = mapOf(
            R.id.settings_theme to Theme.entries,
            R.id.settings_installer_type to InstallerType.entries,
            R.id.settings_legacy_installer to
                listOf(LegacyInstallerComponent.Unspecified, LegacyInstallerComponent.AlwaysChoose),
            R.id.settings_auto_sync to AutoSync.entries,
            R.id.settings_sort_order to SortOrder.entries,
            R.id.settings_proxy_type to ProxyType.entries,
        )
        private val LABELS = mapOf(
            R.id.settings_theme to R.array.settings_theme_values,
            R.id.settings_installer_type to R.array.settings_installer_type_values,
            R.id.settings_legacy_installer to R.array.settings_legacy_installer_values,
            R.id.settings_auto_sync to R.array.settings_auto_sync_values,
            R.id.settings_sort_order to R.array.settings_sort_order_values,
            R.id.settings_proxy_type to R.array.settings_proxy_type_values,
        )
    }
}
