/*
 * Registers DataViewModel with Hilt's view model lookup. KeyModule puts a true entry under the
 * class key into the key set. BindsModule maps that key to the injected instance, upcast to
 * ViewModel.
 */
package com.norvavel.go.ui.data.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

public final class DataViewModel_HiltModules {
  /**
   * The private constructor keeps the holder itself from being created.
   */
  private DataViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(DataViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @ClassKey(DataViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DataViewModel vm);
  }
}
