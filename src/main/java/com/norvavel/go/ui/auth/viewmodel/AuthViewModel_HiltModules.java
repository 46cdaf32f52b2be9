package com.norvavel.go.ui.auth.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AuthViewModel_HiltModules {
  private AuthViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey below. The set entry and the map key together let AuthViewModel
      // be looked up by class name.
      return "com.norvavel.go.ui.auth.viewmodel.AuthViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.norvavel.go.ui.auth.viewmodel.AuthViewModel")
    public abstract ViewModel binds(AuthViewModel vm);
  }
}
