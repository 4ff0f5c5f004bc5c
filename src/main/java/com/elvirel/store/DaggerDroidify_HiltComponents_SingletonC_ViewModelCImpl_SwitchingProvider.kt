/*
 * Builds a new view model on each get(), choosing the class by id. It takes shared services from
 * the singleton component and the SavedStateHandle from the view model component. Any id above 5
 * throws AssertionError.
 */
package com.elvirel.store

import com.elvirel.store.database.RepositoryExporter
import com.elvirel.store.datastore.SettingsRepository
import com.elvirel.store.installer.InstallManager
import com.elvirel.store.ui.appDetail.AppDetailViewModel
import com.elvirel.store.ui.appList.AppListViewModel
import com.elvirel.store.ui.favourites.FavouritesViewModel
import com.elvirel.store.ui.repository.RepositoryViewModel
import com.elvirel.store.ui.settings.SettingsViewModel
import com.elvirel.store.ui.tabsFragment.TabsViewModel

import dagger.internal.Provider

// Builds the view model selected by id.
class `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(
  @JvmField val singletonCImpl: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`,
  @JvmField val viewModelCImpl: `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl`,
  @JvmField val id: Int,
) : Provider<Any> {
  /**
   * The casts follow the singleton cases: provideSettingsRepositoryProvider carries id 0 there,
   * which returns a PreferenceSettingsRepository, used here as SettingsRepository.
   */
  override fun `get`(): Any = when (id) {
    // Only ids 0, 3 and 5 read the SavedStateHandle. The repository fetched here is the single
    // instance DoubleCheck keeps.
    0 -> AppDetailViewModel(singletonCImpl.providesInstallerProvider.get() as InstallManager,
        singletonCImpl.provideSettingsRepositoryProvider.get() as SettingsRepository,
        viewModelCImpl.savedStateHandle)

    1 -> AppListViewModel(singletonCImpl.provideSettingsRepositoryProvider.get() as
        SettingsRepository)

    2 -> FavouritesViewModel(singletonCImpl.provideSettingsRepositoryProvider.get() as
        SettingsRepository)

    3 -> RepositoryViewModel(viewModelCImpl.savedStateHandle)

    // The first settings view model also builds the repository exporter and the shared scope
    // behind it.
    4 -> SettingsViewModel(singletonCImpl.provideSettingsRepositoryProvider.get() as
        SettingsRepository, singletonCImpl.repositoryExporterProvider.get() as RepositoryExporter)

    5 -> TabsViewModel(singletonCImpl.provideSettingsRepositoryProvider.get() as
        SettingsRepository, viewModelCImpl.savedStateHandle)

    else -> throw AssertionError(id)
  }
}
