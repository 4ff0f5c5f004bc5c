/*
 * Serves as the component for the download and sync services. It holds only the singleton
 * component, so services reach application-wide bindings and nothing scoped to an activity.
 */
package com.elvirel.store

import com.elvirel.store.service.DownloadService_GeneratedInjector
import com.elvirel.store.service.SyncService_GeneratedInjector

import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.internal.GeneratedComponent

class `DaggerDroidify_HiltComponents_SingletonC$ServiceCImpl`(
  @JvmField val singletonCImpl: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`,
) : DownloadService_GeneratedInjector,
    ServiceComponent,
    SyncService_GeneratedInjector,
    GeneratedComponent
