/*
 * Serves as the fragment-level component, built with the singleton component and the host
 * activity's component. It is declared as the injector for seven UI fragments and for CursorOwner.
 * When Hilt asks it for a view model factory, it asks the host activity component instead, so a
 * fragment's view models come from the same six-key set and the same builder type as the
 * activity's.
 */
package com.elvirel.store

import com.elvirel.store.database.CursorOwner_GeneratedInjector
import com.elvirel.store.ui.appDetail.AppDetailFragment_GeneratedInjector
import com.elvirel.store.ui.appList.AppListFragment_GeneratedInjector
import com.elvirel.store.ui.favourites.FavouritesFragment_GeneratedInjector
import com.elvirel.store.ui.repository.EditRepositoryFragment_GeneratedInjector
import com.elvirel.store.ui.repository.RepositoryFragment_GeneratedInjector
import com.elvirel.store.ui.settings.SettingsFragment_GeneratedInjector
import com.elvirel.store.ui.tabsFragment.TabsFragment_GeneratedInjector

import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory
import dagger.hilt.internal.GeneratedComponent

class `DaggerDroidify_HiltComponents_SingletonC$FragmentCImpl`(
  @JvmField val singletonCImpl: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`,
  @JvmField val activityCImpl: `DaggerDroidify_HiltComponents_SingletonC$ActivityCImpl`,
) : CursorOwner_GeneratedInjector,
    FragmentComponent,
    AppDetailFragment_GeneratedInjector,
    AppListFragment_GeneratedInjector,
    FavouritesFragment_GeneratedInjector,
    EditRepositoryFragment_GeneratedInjector,
    RepositoryFragment_GeneratedInjector,
    SettingsFragment_GeneratedInjector,
    TabsFragment_GeneratedInjector,
    FragmentEntryPoint,
    GeneratedComponent
{
  // The activity method builds a new key map and builder each time, so each call here gets fresh
  // ones too.
  override fun getHiltInternalFactoryFactory(): InternalFactoryFactory = activityCImpl.getHiltInternalFactoryFactory()
}
