/*
 * Serves as the Dagger Hilt component for one activity. It is built with the application-wide and
 * activity-retained components and gives an activity and its fragments what they need.
 * getHiltInternalFactoryFactory pairs a set of six view model class names with a view model
 * component builder, so Hilt knows which view models it may create and can build a fresh view
 * model component for each. fragmentComponentBuilder passes this component down, so every fragment
 * component reaches the same singleton graph and the same view model keys.
 */
package com.elvirel.store

import com.google.common.collect.ImmutableMap

import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.LazyClassKeyMap

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory

class `DaggerDroidify_HiltComponents_SingletonC$ActivityCImpl`(
  @JvmField val singletonCImpl: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`,
  @JvmField val activityRetainedCImpl: `DaggerDroidify_HiltComponents_SingletonC$ActivityRetainedCImpl`,
) : MainActivity_GeneratedInjector,
    ActivityComponent,
    ActivityEntryPoint,
    FragmentComponentBuilderEntryPoint,
    GeneratedComponent {
  /**
   * Holds this same instance under the name the builders take, so it can be handed to fragment
   * components.
   */
  @JvmField val activityCImpl: `DaggerDroidify_HiltComponents_SingletonC$ActivityCImpl` = this

  override fun getHiltInternalFactoryFactory(): InternalFactoryFactory {
    // The builder's expected size and the six puts below must stay in step when a view model is
    // added or removed.
    // Keys of the view models Hilt can create for this activity.
    val builder = ImmutableMap.builderWithExpectedSize<String, Boolean>(6)
    builder.put("com.elvirel.store.ui.appDetail.AppDetailViewModel", true)
    builder.put("com.elvirel.store.ui.appList.AppListViewModel", true)
    builder.put("com.elvirel.store.ui.favourites.FavouritesViewModel", true)
    builder.put("com.elvirel.store.ui.repository.RepositoryViewModel", true)
    builder.put("com.elvirel.store.ui.settings.SettingsViewModel", true)
    builder.put("com.elvirel.store.ui.tabsFragment.TabsViewModel", true)
    // The map is built again on every call. LazyClassKeyMap matches entries by class name, so
    // these strings must equal the keys in the view model component's getHiltViewModelMap.
    val keyMap = LazyClassKeyMap.of(builder.build())
    // The builder shares the singleton and retained components, so view models it builds get the
    // single instances those components cache.
    val adapter = `DaggerDroidify_HiltComponents_SingletonC$ViewModelCBuilder`(singletonCImpl, activityRetainedCImpl)
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keyMap, adapter)
  }

  // MainActivity has no injected fields.
  override fun injectMainActivity(mainActivity: MainActivity) {
  }

  /**
   * Each call returns a new builder. The fragment components it builds send their view model
   * factory requests back to this activity component.
   */
  override fun fragmentComponentBuilder(): FragmentComponentBuilder =
      `DaggerDroidify_HiltComponents_SingletonC$FragmentCBuilder`(singletonCImpl, activityCImpl)
}
