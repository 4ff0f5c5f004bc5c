/*
 * Starts the application. The singleton component is created lazily on first use and handed to
 * Hilt through generatedComponent. onCreate initializes the databases before it launches the
 * start-up jobs.
 */
package com.elvirel.store

import android.app.Application
import com.elvirel.store.content.ProductPreferences
import com.elvirel.store.database.Database
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The application: it builds the singleton component, which Hilt's managers find here. */
class Droidify : Application(), GeneratedComponentManager<Any> {
    val component: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl` by lazy {
        `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`(ApplicationContextModule(this))
    }

    override fun generatedComponent(): Any = component

    @Suppress("UNCHECKED_CAST")
    override fun onCreate() {
        super.onCreate()
        // Database and ProductPreferences are set up before the launch, because the start-up jobs
        // read from both.
        Database.init(this)
        ProductPreferences.init(this)
        val scope = component.providesCoroutineScopeProvider.get() as CoroutineScope
        scope.launch(block = MergedSuspendLambda(this, null, 5) as suspend CoroutineScope.() -> Unit)
    }
}
