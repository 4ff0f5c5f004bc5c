/*
 * Attaches a Hilt fragment component to the app-detail fragment. Either onAttach overload first
 * builds a component-aware ContextWrapper from the host context, then injects at most once.
 * getContext, layout inflation and the default view-model factory all go through the same lazily
 * created component manager, so whichever of them runs first creates it.
 */
package com.elvirel.store.ui.appDetail;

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
 * The lifecycle, context and inflater overrides are final, so a subclass cannot bypass the wrapper
 * or the injection step.
 */
public abstract class Hilt_AppDetailFragment extends ScreenFragment implements GeneratedComponentManager {
    /**
     * Built on the first attach and never reset, so a later attach reuses the first wrapper.
     */
    public ContextWrapper componentContext;
    /**
     * Only set inside initializeComponentContext, so a detached getContext that passes the null
     * check already has a wrapper to return.
     */
    public boolean disableGetContextFix;
    /**
     * Volatile, together with the lock below, gives double-checked lazy creation: the outer test
     * skips locking once the manager exists, and the inner test keeps two threads from each
     * building one.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_AppDetailFragment() {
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
        // The flag is set before injecting, so a repeated onAttach on the same instance does not
        // inject again.
        if (!this.injected) {
            this.injected = true;
            AppDetailFragment_GeneratedInjector injector = (AppDetailFragment_GeneratedInjector)this.generatedComponent();
            AppDetailFragment fragment = (AppDetailFragment)this;
        }
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // On the first attach componentContext is null and this passes; on a later attach it fails
        // if the wrapper's activity is not the new activity.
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
        // Views inflated through this clone get the component-aware context instead of the plain
        // host context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in as the delegate for view models that Hilt does not
        // create.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
