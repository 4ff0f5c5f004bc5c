/*
 * Attaches a Hilt fragment component to the repository fragment. Attaching builds a
 * component-aware ContextWrapper from the host context and then injects at most once. getContext,
 * inflation and the default view-model factory use one component manager, created lazily on first
 * use.
 */
package com.elvirel.store.ui.repository;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;

import com.elvirel.store.ui.ScreenFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * All overrides are final, so subclasses inherit this attach, context and inflater behaviour
 * unchanged.
 */
public abstract class Hilt_RepositoryFragment extends ScreenFragment implements GeneratedComponentManager {
    /**
     * Built once on the first attach and never cleared.
     */
    public ContextWrapper componentContext;
    /**
     * Set to true only together with componentContext, so a detached getContext that passes the
     * check never returns an unbuilt wrapper.
     */
    public boolean disableGetContextFix;
    /**
     * The outer null test avoids locking after creation; the inner test under the lock stops a
     * second manager from being built.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_RepositoryFragment() {
        this.disableGetContextFix = false;
        this.componentManagerLock = new Object();
        this.injected = false;
    }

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
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    private void inject() {
        // Setting the flag first means a repeated onAttach skips injection.
        if (!this.injected) {
            this.injected = true;
            RepositoryFragment_GeneratedInjector injector = (RepositoryFragment_GeneratedInjector)this.generatedComponent();
            RepositoryFragment fragment = (RepositoryFragment)this;
        }
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on the first attach; on a later attach, it throws when the wrapper's activity
        // differs from the new one.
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
        // The inflater is cloned so that inflated views get a context that can reach the
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory, which handles view models that Hilt does not create.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
