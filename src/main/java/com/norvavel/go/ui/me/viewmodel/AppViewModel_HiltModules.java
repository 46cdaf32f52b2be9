/*
 * Registers AppViewModel with Hilt's view-model lookup. BindsModule maps the AppViewModel class
 * key to the concrete instance as a ViewModel. KeyModule adds that class key to the key set with a
 * true marker value.
 */
package com.norvavel.go.ui.me.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

public final class AppViewModel_HiltModules {
  private AppViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds rather than provides, so the instance comes from AppViewModel's own constructor
     * binding.
     */
    @Binds
    @IntoMap
    @ClassKey(AppViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AppViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(AppViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key matters; the true value is a marker.
      return true;
    }
  }
}
