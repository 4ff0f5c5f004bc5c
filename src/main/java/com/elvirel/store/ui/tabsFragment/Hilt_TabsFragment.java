/*
 * Connects a tabs screen fragment, built on ScreenFragment, to Hilt's fragment component. The
 * first attach wraps the host context and reads the context-fix flag, and later attaches must come
 * from the same activity. A shared flag makes the injector cast run once. getContext, the layout
 * inflater and the default ViewModel factory go through the wrapped context or Hilt's factory.
 */
package com.elvirel.store.ui.tabsFragment;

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

public abstract class Hilt_TabsFragment extends ScreenFragment implements GeneratedComponentManager<Object> {
  public ContextWrapper componentContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean disableGetContextFix;

  public boolean injected = false;

  /**
   * Only the first call with no wrapper does work; afterwards the wrapper and the flag stay fixed.
   */
  public final void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // The flag reads false until initialization, so an unattached fragment returns null here.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Raises IllegalStateException when the existing wrapper's activity differs from the one now
    // attaching.
    Preconditions.checkState(componentContext == null ||
    FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      TabsFragment_GeneratedInjector injector = (TabsFragment_GeneratedInjector) generatedComponent();
      TabsFragment fragment = (TabsFragment) this;
      // The injector has no members to inject; only its presence is checked.
      injector.getClass();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // Set before the cast so neither onAttach overload repeats injection for this instance.
    if (!injected) {
      injected = true;
      // A component lacking this injector type makes the cast fail with ClassCastException.
      TabsFragment_GeneratedInjector injector = (TabsFragment_GeneratedInjector) generatedComponent();
      TabsFragment fragment = (TabsFragment) this;
      // The injector has no members to inject; only its presence is checked.
      injector.getClass();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory wraps the default one, so ViewModels are created through it.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // The volatile field plus the lock ensure only one manager is built, even with racing threads.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }
}
