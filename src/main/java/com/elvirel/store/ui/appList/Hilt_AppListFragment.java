/*
 * Serves as a base fragment that creates its dependency component lazily and routes its context,
 * inflater and view-model factory through that component. On attach it builds the wrapped
 * component context once and then runs inject, which acts only on its first call. getContext
 * returns that wrapper. onGetLayoutInflater clones the inflater into a wrapper, so inflated views
 * see the component. generatedComponent creates the FragmentComponentManager under a lock the
 * first time any caller asks for it.
 */
package com.elvirel.store.ui.appList;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base for the app list: it ties the fragment to its component on attach and wraps its
 * context and inflater.
 */
public abstract class Hilt_AppListFragment extends Fragment implements GeneratedComponentManager {
    public ContextWrapper componentContext;
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_AppListFragment() {
        this.disableGetContextFix = false;
        this.componentManagerLock = new Object();
        this.injected = false;
    }

    /**
     * Double-checked locking: the volatile field lets a read outside the lock skip locking once
     * the manager is set, and the second check inside the lock stops two threads from each
     * creating a manager.
     */
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized(this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }

        return this.componentManager.generatedComponent();
    }

    public final Context getContext() {
        // Not attached yet: report no context unless the fix is disabled
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        this.initializeComponentContext();
        return this.componentContext;
    }

    public final void initializeComponentContext() {
        // Runs once: the first wrapper is kept, so the fix flag is read only from the first
        // context seen.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    private void inject() {
        // The flag is set before anything else, so repeated attaches reach this body only once.
        if (!this.injected) {
            this.injected = true;
            AppListFragment_GeneratedInjector injector = (AppListFragment_GeneratedInjector)this.generatedComponent();
            AppListFragment fragment = (AppListFragment)this;
        }
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach to a different activity fails here, because the kept wrapper still
        // points at the first activity.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }

    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initializeComponentContext();
        this.inject();
    }

    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the base fragment's default factory with Hilt's fragment factory for view models
        // that need no explicit factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
