/*
 * Attaches a Hilt fragment component to the edit-repository fragment and fills its downloader
 * field. On attach it builds a component-aware ContextWrapper from the host context and then runs
 * inject at most once, which reads the downloader from the singleton component. Context lookup,
 * inflation and the default view-model factory share one component manager that is created lazily.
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

import com.elvirel.store.DaggerDroidify_HiltComponents_SingletonC$FragmentCImpl;
import com.elvirel.store.network.KtorDownloader;
import com.elvirel.store.ui.ScreenFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The final overrides make every subclass go through this attach and injection order.
 */
public abstract class Hilt_EditRepositoryFragment extends ScreenFragment implements GeneratedComponentManager {
    /**
     * Set on the first attach and kept from then on; the activity check in onAttach(Activity)
     * depends on it.
     */
    public ContextWrapper componentContext;
    /**
     * Only becomes true inside initializeComponentContext, so a detached getContext that gets past
     * the null check returns the existing wrapper.
     */
    public boolean disableGetContextFix;
    /**
     * Double-checked with the lock below, so concurrent first calls to generatedComponent share
     * one manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_EditRepositoryFragment() {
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

    /**
     * Unlike the other fragment bases, this is public, so it can also be called from outside; the
     * flag still limits it to a single run.
     */
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            EditRepositoryFragment_GeneratedInjector injector = (EditRepositoryFragment_GeneratedInjector)this.generatedComponent();
            EditRepositoryFragment fragmentUnsafe = (EditRepositoryFragment)this;
            // The component is cast to its implementation class to reach the singleton component's
            // downloader provider. This class does not fill downloader before the first onAttach,
            // so fragment code must not read it earlier.
            fragmentUnsafe.downloader = (KtorDownloader)((DaggerDroidify_HiltComponents_SingletonC$FragmentCImpl)injector).singletonCImpl.provideDownloaderProvider.get();
        }
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check passes on the first attach; it throws if the existing wrapper belongs to a
        // different activity than the one now attaching.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }

    public final void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is built before injection because generatedComponent may need the attached
        // host.
        this.initializeComponentContext();
        this.inject();
    }

    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this clone get the component-aware context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is the delegate for view models that Hilt does not provide.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
