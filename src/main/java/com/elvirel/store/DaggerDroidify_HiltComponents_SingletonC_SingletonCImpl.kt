/*
 * Holds the application-wide Dagger Hilt graph. It has one provider per singleton binding, and
 * each is backed by a switching provider whose id chooses what to build. Nothing is built at
 * construction: a binding is made on its first get(). The DoubleCheck wrappers then keep that one
 * instance, while the worker factories use SingleCheck. The component also creates the
 * retained-activity and service component builders, passing this instance so that lower components
 * reach the same singletons.
 */
package com.elvirel.store

import dagger.internal.Provider
import dagger.internal.SingleCheck

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule

class `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`(
  applicationContextModule: ApplicationContextModule,
) : `Droidify_HiltComponents$SingletonC`() {
  /**
   * The switching provider reads this whenever a binding needs the application context. It is
   * assigned in init, after the provider fields are created, so it works only because none of
   * those fields calls get() while the object is being constructed.
   */
  @JvmField val applicationContextModule: ApplicationContextModule

  @JvmField val singletonCImpl: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl` = this

  /**
   * Each id must match its case in the switching provider's get(). Id 2 builds the older Settings
   * DataStore, which the id 1 preference store reads for its migration.
   */
  @JvmField val provideProtoDatastoreProvider: Provider<Any> =
      DoubleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 2))

  @JvmField val providePreferenceDatastoreProvider: Provider<Any> =
      DoubleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 1))

  /**
   * Shared by the settings exporter (id 3) and the repository exporter (id 14), so both run their
   * work in one Default-dispatcher scope.
   */
  @JvmField val providesCoroutineScopeProvider: Provider<Any> =
      DoubleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 4))

  @JvmField val provideSettingsExporterProvider: Provider<Any> =
      DoubleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 3))

  /**
   * Example: id 0 makes get() build a PreferenceSettingsRepository from ids 1 and 3. DoubleCheck
   * keeps it, so the installer and every view model that asks for it share one repository.
   */
  @JvmField val provideSettingsRepositoryProvider: Provider<Any> =
      DoubleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 0))

  @JvmField val providesInstallerProvider: Provider<Any> =
      DoubleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 5))

  @JvmField val provideDownloaderProvider: Provider<Any> =
      DoubleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 6))

  /**
   * SingleCheck also caches the factory, but it does not lock, so concurrent first calls may each
   * build one.
   */
  @JvmField val cleanUpWorker_AssistedFactoryProvider: Provider<Any> =
      SingleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 7))

  @JvmField val provideRBLogAPIProvider: Provider<Any> =
      DoubleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 9))

  /**
   * The database is built once here. The log dao (id 11), and through it the privacy repository
   * (id 10), both come from this instance.
   */
  @JvmField val provideDatabaseProvider: Provider<Any> =
      DoubleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 12))

  @JvmField val provideRBLogDaoProvider: Provider<Any> =
      DoubleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 11))

  @JvmField val providePrivacyRepositoryProvider: Provider<Any> =
      DoubleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 10))

  @JvmField val rBLogWorker_AssistedFactoryProvider: Provider<Any> =
      SingleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 8))

  @JvmField val unarchiveWorker_AssistedFactoryProvider: Provider<Any> =
      SingleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 13))

  @JvmField val repositoryExporterProvider: Provider<Any> =
      DoubleCheck.provider(`DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 14))

  init {
    this.applicationContextModule = applicationContextModule
  }

  // No module turns the fragment getContext() fix off, so the set is empty.
  override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

  /**
   * Each call returns a new builder linked to this component.
   */
  override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
      `DaggerDroidify_HiltComponents_SingletonC$ActivityRetainedCBuilder`(singletonCImpl)

  /**
   * Each call returns a new builder; service components get only this singleton component.
   */
  override fun serviceComponentBuilder(): ServiceComponentBuilder =
      `DaggerDroidify_HiltComponents_SingletonC$ServiceCBuilder`(singletonCImpl)
}
