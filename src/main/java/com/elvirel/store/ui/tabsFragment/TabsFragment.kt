/*
 * Builds the home screen: a horizontal tab row above a frame that hosts a child AppListFragment,
 * plus a toolbar menu with sort choices, favourites and settings. Tabs and sort items only write
 * to the view model. Jobs started in onViewCreated reflect the view model's state back into the
 * checked tab, the checked sort item, the tab labels and the app list. The tab list, tab titles
 * and sort menu ids are all indexed by enum ordinal.
 */
package com.elvirel.store.ui.tabsFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.elvirel.store.MainActivity
import com.elvirel.store.MergedSuspendLambda
import com.elvirel.store.R
import com.elvirel.store.datastore.model.SortOrder
import com.elvirel.store.ui.appList.AppListFragment
import com.elvirel.store.ui.appList.Section
import com.elvirel.store.ui.favourites.FavouritesFragment
import com.elvirel.store.ui.settings.SettingsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The home screen: the app list under a row of tabs, and the menu with sort order, favourites and settings. */
class TabsFragment : Hilt_TabsFragment() {
    companion object {
        private const val SORT_GROUP = 1
        /**
         * getValue throws for any SortOrder missing here, so each SortOrder needs a title.
         */
        val sortTitles = mapOf(SortOrder.UPDATED to R.string.sort_updated, SortOrder.ADDED to R.string.sort_added, SortOrder.NAME to R.string.sort_name)
        /**
         * Indexed by Section ordinal. Each title is a format that receives an app count.
         */
        val tabTitles = listOf(R.string.tab_all_FORMAT, R.string.tab_installed_FORMAT, R.string.tab_updates_FORMAT)
    }

    val viewModel by lazy { ViewModelProvider(this)[TabsViewModel::class.java] }
    lateinit var tabs: List<RadioButton>
    /**
     * Casts the child in the frame. It is valid only after onViewCreated has placed that fragment.
     */
    val appList get() = childFragmentManager.findFragmentById(R.id.tabs_app_list) as AppListFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        val context = inflater.context
        val group = RadioGroup(context).apply { orientation = RadioGroup.HORIZONTAL }
        // tabs[i] is the button for Section.entries[i], so a section's ordinal indexes its tab.
        tabs = Section.entries.map { section ->
            RadioButton(context).apply {
                // The click only changes the view model. The checked state comes back through the
                // section flow.
                setOnClickListener { viewModel.setSection(section) }
                group.addView(this)
            }
        }
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(group)
        // Height 0 with weight 1 lets the frame take all the height the tab row leaves.
        layout.addView(FrameLayout(context).apply { id = R.id.tabs_app_list },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        content.addView(layout)
        getToolbar().setTitle(R.string.application_name)
        val menu = getToolbar().menu
        val sortMenu = menu.addSubMenu(R.string.sort_order)
        // Item ids are ordinal + 1, so no item gets id 0 (Menu.NONE). For example, the first
        // SortOrder gets id 1, and the sort job finds items by the same rule.
        SortOrder.entries.forEach { sortOrder ->
            sortMenu.add(SORT_GROUP, sortOrder.ordinal + 1, 0, sortTitles.getValue(sortOrder))
                .setOnMenuItemClickListener { viewModel.setSortOrder(sortOrder); true }
        }
        // This makes the group exclusive, so checking one sort item unchecks the others.
        sortMenu.setGroupCheckable(SORT_GROUP, true, true)
        menu.add(0, R.id.tabs_favourites, 0, R.string.menu_favourites)
            .setOnMenuItemClickListener { (requireActivity() as MainActivity).navigate(FavouritesFragment()); true }
        menu.add(0, R.id.tabs_settings, 0, R.string.menu_settings)
            .setOnMenuItemClickListener { (requireActivity() as MainActivity).navigate(SettingsFragment()); true }
        return root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After recreation the child fragment manager has already restored the list fragment. A
        // new one is added only when none is there.
        if (childFragmentManager.findFragmentById(R.id.tabs_app_list) == null) {
            // commitNow makes the fragment available at once, before the jobs launched below can
            // read appList.
            childFragmentManager.beginTransaction().replace(R.id.tabs_app_list, AppListFragment()).commitNow()
        }
        viewLifecycleOwner.lifecycleScope.launch(block = MergedSuspendLambda(this, null, 17) as suspend CoroutineScope.() -> Unit)
    }
}
