/*
 * Builds the settings screen from a layout. Each option group gets one radio button per value,
 * tagged with that value, and a tap saves the value through the view model. Settings and
 * repository changes are shown by redrawing the checked buttons and the repository rows. Export
 * and import go through system document pickers. Their results run view model calls and report
 * success or the error text in the message view.
 */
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
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.elvirel.store.MainActivity
import com.elvirel.store.MergedSuspendLambda
import com.elvirel.store.R
import com.elvirel.store.datastore.Settings
import com.elvirel.store.datastore.model.*
import com.elvirel.store.model.Repository
import com.elvirel.store.ui.repository.EditRepositoryFragment
import com.elvirel.store.ui.repository.RepositoryFragment
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Shows the settings as groups of options, and exports and imports settings and repositories. */
class SettingsFragment : Hilt_SettingsFragment() {
    /**
     * Created on first use rather than when the fragment is constructed.
     */
    val viewModel by lazy { ViewModelProvider(this)[SettingsViewModel::class.java] }
    lateinit var message: TextView
    lateinit var repositories: LinearLayout
    private lateinit var groups: List<RadioGroup>

    /**
     * The launchers are registered as fields, during construction, because
     * registerForActivityResult must be called before the fragment reaches CREATED.
     */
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
            // Runs only for a non-null Uri, since a dismissed picker gives null and then nothing
            // runs and no message appears. The message shows either the done text or the failure
            // text with the exception message.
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
        // requireViewById throws at once if the layout lacks the id.
        message = ViewCompat.requireViewById(view, R.id.settings_message)
        repositories = ViewCompat.requireViewById(view, R.id.settings_repositories)
        // groups keeps the order of OPTIONS, which showSettings relies on when it pairs groups by
        // index. Label i goes with value i, so each label array needs at least as many entries as
        // its values list, or texts[i] throws.
        groups = OPTIONS.map { (id, labels, values) ->
            val group = ViewCompat.requireViewById<RadioGroup>(view, id)
            val texts = resources.getStringArray(labels)
            values.forEachIndexed { i, value -> addOption(group, value, texts[i]) }
            group
        }
        // Each button id maps to its action. The create launchers take a suggested file name, and
        // the open launchers take the accepted MIME types.
        mapOf(
            R.id.settings_export to { exportSettings.launch(FILE_NAME) },
            R.id.settings_import to { importSettings.launch(arrayOf(JSON)) },
            R.id.settings_export_repositories to { exportRepositories.launch(REPOSITORIES_FILE_NAME) },
            R.id.settings_import_repositories to { importRepositories.launch(arrayOf(JSON)) },
            R.id.settings_add_repository to { (requireActivity() as MainActivity).navigate(EditRepositoryFragment.newInstance(null)) },
        ).forEach { (id, action) -> ViewCompat.requireViewById<View>(view, id).setOnClickListener { action() } }
        // Launched in the view's lifecycle scope, so whatever it runs stops when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = MergedSuspendLambda(this, null, 16) as suspend CoroutineScope.() -> Unit)
        return view
    }

    /**
     * showSettings finds the button by its tag, compared with equals. The click sends the raw
     * value, and SettingsViewModel.set picks the setter by the value's type.
     */
    private fun addOption(group: RadioGroup, value: Any, text: String) = RadioButton(group.context).also {
        it.text = text
        it.tag = value
        it.setOnClickListener { viewModel.set(value) }
        group.addView(it)
    }

    /**
     * The list order must match OPTIONS, so settings.theme goes to groups[0] and
     * settings.proxyType to groups[5]. Checking a button in a RadioGroup unchecks the group's
     * other buttons.
     */
    fun showSettings(settings: Settings) {
        listOf(settings.theme, settings.installerType, settings.legacyInstallerComponent, settings.autoSync,
            settings.sortOrder, settings.proxyType).forEachIndexed { i, value ->
            val group = groups[i]
            // A component chosen elsewhere (an import) has no option yet.
            (group.findViewWithTag(value) ?: addOption(group, value, value.toString())).isChecked = true
        }
    }

    fun showRepositories(list: List<Repository>) {
        // Rebuilt from scratch on every emission, so no row stays behind for a removed repository.
        repositories.removeAllViews()
        list.forEach { repository ->
            repositories.addView(TextView(requireContext()).apply {
                // A repository with an empty name is listed by its address.
                text = repository.name.ifEmpty { repository.address }
                // Padding values are in pixels.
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
        /**
         * Each entry holds a group view id, a label array and the values. The legacy installer
         * group offers only these two fixed choices.
         */
        private val OPTIONS = listOf(
            Triple(R.id.settings_theme, R.array.settings_theme_values, Theme.entries),
            Triple(R.id.settings_installer_type, R.array.settings_installer_type_values, InstallerType.entries),
            Triple(R.id.settings_legacy_installer, R.array.settings_legacy_installer_values,
                listOf(LegacyInstallerComponent.Unspecified, LegacyInstallerComponent.AlwaysChoose)),
            Triple(R.id.settings_auto_sync, R.array.settings_auto_sync_values, AutoSync.entries),
            Triple(R.id.settings_sort_order, R.array.settings_sort_order_values, SortOrder.entries),
            Triple(R.id.settings_proxy_type, R.array.settings_proxy_type_values, ProxyType.entries),
        )
    }
}
