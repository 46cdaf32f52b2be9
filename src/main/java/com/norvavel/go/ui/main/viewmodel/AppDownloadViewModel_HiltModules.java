/*
 * Registers AppDownloadViewModel with Hilt's view model lookup. KeyModule contributes a true entry
 * under the class key to the key set. BindsModule maps the same key to the injected instance as a
 * ViewModel.
 */
package com.norvavel.go.ui.main.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

public final class AppDownloadViewModel_HiltModules {
  private AppDownloadViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(AppDownloadViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    /**
     * The private constructor means this abstract module is never instantiated.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(AppDownloadViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AppDownloadViewModel vm);
  }
}
