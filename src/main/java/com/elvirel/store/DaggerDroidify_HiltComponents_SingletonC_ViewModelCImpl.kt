package com.elvirel.store

import androidx.lifecycle.SavedStateHandle

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint
import dagger.hilt.internal.GeneratedComponent

/**
 * View-model component carrying the SavedStateHandle of the view model being created. Provider ids
 * 0 to 5 follow the order of the class-name keys in the activity component.
 */
class `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl`(
  singletonCImpl: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`,
  activityRetainedCImpl: `DaggerDroidify_HiltComponents_SingletonC$ActivityRetainedCImpl`,
  @JvmField val savedStateHandle: SavedStateHandle,
) : ViewModelFactoriesEntryPoint,
    GeneratedComponent {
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
}
