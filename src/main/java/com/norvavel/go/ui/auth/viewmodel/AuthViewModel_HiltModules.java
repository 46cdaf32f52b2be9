/*
 * Registers AuthViewModel with Hilt's view model lookup through two maps keyed by the
 * AuthViewModel class.
 */
package com.norvavel.go.ui.auth.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

public final class AuthViewModel_HiltModules {
  private AuthViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value under this key marks AuthViewModel as one of the view models Hilt knows
     * about.
     */
    @Provides
    @IntoMap
    @ClassKey(AuthViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the injected AuthViewModel instance under its class key, exposed as a plain ViewModel.
     */
    @Binds
    @IntoMap
    @ClassKey(AuthViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AuthViewModel vm);
  }
}
