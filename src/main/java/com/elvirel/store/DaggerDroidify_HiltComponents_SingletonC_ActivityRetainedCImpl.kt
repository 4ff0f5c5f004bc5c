/*
 * Serves as the component that holds state for one activity across its recreations, between the
 * singleton component and each activity component. It creates activity component builders that
 * carry its singleton link, and it keeps one retained lifecycle object for as long as it lives.
 */
package com.elvirel.store

import dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint as ActivityRetainedLifecycleEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.Provider

class `DaggerDroidify_HiltComponents_SingletonC$ActivityRetainedCImpl`(
  @JvmField val singletonCImpl: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`,
) : ActivityComponentBuilderEntryPoint,
    ActivityRetainedComponent,
    ActivityRetainedLifecycleEntryPoint,
    GeneratedComponent {
  /**
   * Self reference handed to activity component builders.
   */
  @JvmField val activityRetainedCImpl: `DaggerDroidify_HiltComponents_SingletonC$ActivityRetainedCImpl`
      = this

  /**
   * DoubleCheck caches the first RetainedLifecycleImpl, so each call to
   * getActivityRetainedLifecycle on this component returns that same object.
   */
  @JvmField val provideActivityRetainedLifecycleProvider: Provider<Any> =
      DoubleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$ActivityRetainedCImpl$SwitchingProvider`())

  override fun activityComponentBuilder(): ActivityComponentBuilder =
      `DaggerDroidify_HiltComponents_SingletonC$ActivityCBuilder`(singletonCImpl, activityRetainedCImpl)

  /**
   * The cast holds because the switching provider only returns a RetainedLifecycleImpl.
   */
  override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle =
      provideActivityRetainedLifecycleProvider.get() as ActivityRetainedLifecycle
}
