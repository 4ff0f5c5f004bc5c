/*
 * Builds each application-wide binding on demand, choosing the recipe by the id it was given. Most
 * cases fetch their inputs through other providers of the same singleton component, so asking for
 * one binding can build a chain. The settings repository pulls in the preference DataStore, which
 * pulls in the older Settings DataStore for its migration, and it also pulls in the settings
 * exporter, which pulls in the shared coroutine scope. Caching happens in the DoubleCheck or
 * SingleCheck wrapper that owns each switching provider, not here, so under DoubleCheck each case
 * runs once per component.
 */
package com.elvirel.store

import androidx.datastore.core.DataStore
import androidx.datastore.core.FileStorage
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room

import dagger.internal.Preconditions.checkNotNullFromProvides

import com.elvirel.store.data.local.DroidifyDatabase
import com.elvirel.store.data.local.`DroidifyDatabaseKt$droidifyDatabase$1`
import com.elvirel.store.data.local.dao.RBLogDao_Impl
import com.elvirel.store.database.RepositoryExporter
import com.elvirel.store.datastore.PreferenceSettingsRepository
import com.elvirel.store.datastore.Settings
import com.elvirel.store.datastore.SettingsRepository
import com.elvirel.store.datastore.SettingsSerializer
import com.elvirel.store.datastore.exporter.SettingsExporter
import com.elvirel.store.datastore.migration.ProtoToPreferenceMigration
import com.elvirel.store.di.SettingsFileProducer
import com.elvirel.store.domain.PrivacyRepository
import com.elvirel.store.installer.InstallManager
import com.elvirel.store.network.KtorDownloader
import com.elvirel.store.network.RBLogAPI
import com.elvirel.store.network.TimeoutConfig
import com.elvirel.store.utility.common.Exporter
import com.elvirel.store.utility.common.extension.JsonCallback

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Provider

import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.engine.okhttp.OkHttpEngine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json

// Builds the singleton-scoped binding selected by id.
class `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
  @JvmField val singletonCImpl: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`,
  @JvmField val id: Int,
) : Provider<Any> {
  /**
   * The casts assume each provider field carries the id whose case returns that type; a wrong
   * pairing shows up only at run time. An id without a case, such as 15, throws AssertionError.
   */
  @Suppress("UNCHECKED_CAST")
  override fun `get`(): Any = when (id) {
    // Settings repository: combines the preference DataStore (id 1) with the settings exporter (id
    // 3), building both if they do not exist yet.
    0 -> {
      val dataStore = singletonCImpl.providePreferenceDatastoreProvider.get() as DataStore<Preferences>
      val exporter = singletonCImpl.provideSettingsExporterProvider.get() as Exporter<Settings>
      PreferenceSettingsRepository(dataStore, exporter)
    }

    // Preference DataStore: its only init task carries ProtoToPreferenceMigration over the id 2
    // store, so building this case also builds that store.
    1 -> {
      val context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
      val oldDatastore = singletonCImpl.provideProtoDatastoreProvider.get() as DataStore<Settings>
      val migrations = listOf(ProtoToPreferenceMigration(oldDatastore))
      val produceFile = SettingsFileProducer(context, 0)
      // The store gets a scope of its own on the IO dispatcher; with SupervisorJob, a failed child
      // does not cancel the store's other work.
      val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
      val checkedFile = CheckedFileProducer(2, produceFile)
      val storage = FileStorage(PreferencesFileSerializer, produceFile = checkedFile)
      val corruptionHandler = RethrowCorruptionHandler()
      val initTasks = listOf(MigrationInitTask(migrations, null, 1))
      val dataStore = DataStoreImpl(storage, initTasks, corruptionHandler, scope)
      val preferenceDataStore = PreferenceDataStore(dataStore)
      PreferenceDataStore(preferenceDataStore)
    }

    // Older Settings DataStore, read by the migration in case 1. It has no migrations of its own,
    // so its init task is given an empty list.
    2 -> {
      val context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
      val produceFile = SettingsFileProducer(context, 1)
      val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
      val storage = FileStorage(SettingsSerializer, produceFile = produceFile)
      val corruptionHandler = RethrowCorruptionHandler()
      val initTasks = listOf(MigrationInitTask(emptyList<Any>(), null, 1))
      DataStoreImpl(storage, initTasks, corruptionHandler, scope)
    }

    // Settings exporter: takes the shared scope from id 4, and takes the IO dispatcher as a
    // separate argument.
    3 -> {
      val context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
      val scope = singletonCImpl.providesCoroutineScopeProvider.get() as CoroutineScope
      val dispatcher = Dispatchers.IO
      // checkNotNullFromProvides throws if the value is null, so the binding never yields null;
      // the same check recurs in the cases below.
      checkNotNullFromProvides(dispatcher)
      val json = Json(builderAction = JsonCallback(14))
      SettingsExporter(context, scope, dispatcher, json)
    }

    // The scope shared by ids 3 and 14. SupervisorJob keeps one failed task from cancelling the
    // rest, and DoubleCheck makes this case run once.
    4 -> {
      val dispatcher = Dispatchers.Default
      checkNotNullFromProvides(dispatcher)
      CoroutineScope(SupervisorJob() + dispatcher)
    }

    // Installer: needs the settings repository, so its first get() also builds ids 0 to 4 if they
    // are not built yet.
    5 -> InstallManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
        singletonCImpl.provideSettingsRepositoryProvider.get() as SettingsRepository)

    // Downloader: all settings are applied to config before OkHttpEngine is created from it.
    6 -> {
      val dispatcher = Dispatchers.IO
      checkNotNullFromProvides(dispatcher)
      val config = OkHttpConfig()
      config.config(TimeoutConfig(19))
      config.clientCacheSize = 10
      val engine = OkHttpEngine(config)
      KtorDownloader(engine, dispatcher)
    }

    // Cases 7, 8 and 13 return worker factories that keep this switching provider, with classId 0,
    // 1 and 2.
    7 -> `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider$1`(this, 0)

    8 -> `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider$1`(this, 1)

    // Takes no inputs from the graph.
    9 -> RBLogAPI()

    // Asking for the privacy repository first builds the dao (id 11), and through it the database
    // (id 12), if they are not built yet.
    10 -> PrivacyRepository(singletonCImpl.provideRBLogDaoProvider.get() as RBLogDao_Impl)

    11 -> {
      val database = singletonCImpl.provideDatabaseProvider.get() as DroidifyDatabase
      val dao = database.rbLogDao()
      // The dao comes from the database object, so its nullability is checked before it becomes a
      // binding.
      checkNotNullFromProvides(dao)
      dao
    }

    // Room database built with the application context. The callback is added before build(),
    // because the builder hands its callbacks only to the database it builds at that point.
    12 -> {
      val builder = Room.databaseBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
          DroidifyDatabase::class.java, "droidify_room")
      builder.addCallback(`DroidifyDatabaseKt$droidifyDatabase$1`())
      builder.build()
    }

    13 -> `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider$1`(this, 2)

    // Repository exporter: like id 3, it shares the id 4 scope and gets IO as a separate
    // dispatcher.
    14 -> {
      val context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)
      val scope = singletonCImpl.providesCoroutineScopeProvider.get() as CoroutineScope
      val dispatcher = Dispatchers.IO
      checkNotNullFromProvides(dispatcher)
      RepositoryExporter(context, scope, dispatcher)
    }

    else -> throw AssertionError(id)
  }
}
