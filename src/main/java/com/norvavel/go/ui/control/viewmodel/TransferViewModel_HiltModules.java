/*
 * Registers TransferViewModel with Hilt's view model lookup through two modules. KeyModule adds a
 * true entry under the class key to the key set. BindsModule maps the same key to the injected
 * instance, typed as ViewModel.
 */
package com.norvavel.go.ui.control.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

public final class TransferViewModel_HiltModules {
  /**
   * The private constructor stops the outer holder from being instantiated, so only its nested
   * modules are used.
   */
  private TransferViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(TransferViewModel.class)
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
    @ClassKey(TransferViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TransferViewModel vm);
  }
}
