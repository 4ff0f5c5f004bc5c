/*
 * Serves as the component made for one view model request. It holds the SavedStateHandle for that
 * view model and one switching provider per view model type. Hilt looks up the requested class in
 * getHiltViewModelMap and calls get() on the provider it finds, which builds a new view model from
 * singleton bindings and this handle.
 */
package com.elvirel.store

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.google.common.collect.ImmutableMap

import dagger.hilt.android.components.ViewModelComponent

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.LazyClassKeyMap

import javax.inject.Provider

/**
 * The singleton and retained components are plain constructor parameters: the providers keep the
 * singleton one, and the retained one is not stored.
 */
class `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl`(
  singletonCImpl: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`,
  activityRetainedCImpl: `DaggerDroidify_HiltComponents_SingletonC$ActivityRetainedCImpl`,
  @JvmField val savedStateHandle: SavedStateHandle,
) : ViewModelFactoriesEntryPoint,
    ViewModelComponent,
    GeneratedComponent {
  /**
   * These providers have no DoubleCheck wrapper, so each get() builds a new view model. The id
   * picks the case in the switching provider, for example 0 for AppDetailViewModel.
   */
  @JvmField val appDetailViewModelProvider: `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
      `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 0)

  @JvmField val appListViewModelProvider: `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
      `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 1)

  @JvmField val favouritesViewModelProvider: `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
      `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 2)

  @JvmField val repositoryViewModelProvider: `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
      `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 3)

  @JvmField val settingsViewModelProvider: `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
      `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 4)

  @JvmField val tabsViewModelProvider: `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
      `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 5)

  /** The six providers, under the class names that the activity component lists as keys. */
  @Suppress("UNCHECKED_CAST")
  override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
      LazyClassKeyMap.of(ImmutableMap.builderWithExpectedSize<String, Any>(6)
          .put("com.elvirel.store.ui.appDetail.AppDetailViewModel", appDetailViewModelProvider)
          .put("com.elvirel.store.ui.appList.AppListViewModel", appListViewModelProvider)
          .put("com.elvirel.store.ui.favourites.FavouritesViewModel", favouritesViewModelProvider)
          .put("com.elvirel.store.ui.repository.RepositoryViewModel", repositoryViewModelProvider)
          .put("com.elvirel.store.ui.settings.SettingsViewModel", settingsViewModelProvider)
          .put("com.elvirel.store.ui.tabsFragment.TabsViewModel", tabsViewModelProvider)
          .build()) as Map<Class<*>, Provider<ViewModel>>

  /**
   * Empty because no view model here is created through an assisted factory.
   */
  override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
}
