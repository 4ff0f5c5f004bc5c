/*
 * Builds each child component from its parent components for Hilt's component managers. Each
 * builder holds the parents it was made with, takes the setter calls the managers make, and on
 * build passes those parents into a new child implementation. Only the view-model builder keeps a
 * setter's value: the SavedStateHandle, which build requires. The activity, fragment, service,
 * saved-state holder and lifecycle arguments are returned through as this without being stored, so
 * each built component receives only its parents.
 */
package com.elvirel.store

import android.app.Activity
import android.app.Service
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder

// The builders that Hilt's component managers use to create each child component.

class `DaggerDroidify_HiltComponents_SingletonC$ActivityRetainedCBuilder`(
    private val singletonCImpl: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`,
) : ActivityRetainedComponentBuilder {
    override fun savedStateHandleHolder(savedStateHandleHolder: SavedStateHandleHolder) = this

    /**
     * The retained component takes only the singleton one as its parent, and each build call makes
     * a new instance.
     */
    override fun build(): ActivityRetainedComponent = `DaggerDroidify_HiltComponents_SingletonC$ActivityRetainedCImpl`(singletonCImpl)
}

class `DaggerDroidify_HiltComponents_SingletonC$ActivityCBuilder`(
    private val singletonCImpl: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`,
    private val activityRetainedCImpl: `DaggerDroidify_HiltComponents_SingletonC$ActivityRetainedCImpl`,
) : ActivityComponentBuilder {
    override fun activity(activity: Activity) = this

    /**
     * Each activity component gets both the singleton component and the retained component this
     * builder was created with.
     */
    override fun build(): ActivityComponent = `DaggerDroidify_HiltComponents_SingletonC$ActivityCImpl`(singletonCImpl, activityRetainedCImpl)
}

class `DaggerDroidify_HiltComponents_SingletonC$FragmentCBuilder`(
    private val singletonCImpl: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`,
    private val activityCImpl: `DaggerDroidify_HiltComponents_SingletonC$ActivityCImpl`,
) : FragmentComponentBuilder {
    override fun fragment(fragment: Fragment) = this

    /**
     * Fragment components take the activity component as their parent, not the retained one.
     */
    override fun build(): FragmentComponent = `DaggerDroidify_HiltComponents_SingletonC$FragmentCImpl`(singletonCImpl, activityCImpl)
}

class `DaggerDroidify_HiltComponents_SingletonC$ViewModelCBuilder`(
    private val singletonCImpl: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`,
    private val activityRetainedCImpl: `DaggerDroidify_HiltComponents_SingletonC$ActivityRetainedCImpl`,
) : ViewModelComponentBuilder {
    /**
     * Stays null until savedStateHandle is called, and build reads it.
     */
    private var savedStateHandle: SavedStateHandle? = null

    override fun savedStateHandle(handle: SavedStateHandle) = apply { savedStateHandle = handle }

    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this

    /**
     * savedStateHandle must be called first, because the !! throws NullPointerException if it was
     * not.
     */
    override fun build(): ViewModelComponent =
        `DaggerDroidify_HiltComponents_SingletonC$ViewModelCImpl`(singletonCImpl, activityRetainedCImpl, savedStateHandle!!)
}

class `DaggerDroidify_HiltComponents_SingletonC$ServiceCBuilder`(
    private val singletonCImpl: `DaggerDroidify_HiltComponents_SingletonC$SingletonCImpl`,
) : ServiceComponentBuilder {
    override fun service(service: Service) = this

    /**
     * Service components have only the singleton component as their parent.
     */
    override fun build(): ServiceComponent = `DaggerDroidify_HiltComponents_SingletonC$ServiceCImpl`(singletonCImpl)
}
