package com.elvirel.store

import androidx.room.EntityUpsertAdapter

import coil3.util.checkNonnegative

import com.google.common.collect.ImmutableMap

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint
import dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.LazyClassKeyMap

import io.ktor.utils.io.WriterJob

import okio.PriorityQueue

/**
 * Activity-scoped component. It keeps the singleton and retained components it was created under,
 * so the bindings it hands out can reach both.
 */
class `DaggerDroidify_HiltComponents_SingletonC$ActivityCImpl`(
  @JvmField val singletonCImpl: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`,
  @JvmField val activityRetainedCImpl: `DaggerDroidify_HiltComponents_SingletonC$ActivityRetainedCImpl`,
) : MainActivity_GeneratedInjector,
    ActivityEntryPoint,
    FragmentComponentBuilderEntryPoint,
    GeneratedComponent {
  @JvmField val activityCImpl: `DaggerDroidify_HiltComponents_SingletonC$ActivityCImpl` = this

  /**
   * Builds the factory inputs from two parts: a map keyed by view model class names, and an
   * adapter over the parent components.
   */
  fun getHiltInternalFactoryFactory(): WriterJob {
    // The six here, the array size and the six puts below must stay in step when a view model is
    // added or removed.
    checkNonnegative("expectedSize", 6)
    // Keys of the view models Hilt can create for this activity.
    val queue = PriorityQueue(0)
    queue.array = arrayOfNulls<Map.Entry<*, *>>(6)
    queue.size = 0
    // The same true value goes with every class name below.
    val b: Boolean = true
    queue.put(b, "com.elvirel.store.ui.appDetail.AppDetailViewModel")
    queue.put(b, "com.elvirel.store.ui.appList.AppListViewModel")
    queue.put(b, "com.elvirel.store.ui.favourites.FavouritesViewModel")
    queue.put(b, "com.elvirel.store.ui.repository.RepositoryViewModel")
    queue.put(b, "com.elvirel.store.ui.settings.SettingsViewModel")
    queue.put(b, "com.elvirel.store.ui.tabsFragment.TabsViewModel")
    val map: ImmutableMap<*, *> = queue.build()
    val keyMap = LazyClassKeyMap(map)
    val adapter = EntityUpsertAdapter(11, singletonCImpl, activityRetainedCImpl)
    return WriterJob(keyMap, adapter)
  }
}
