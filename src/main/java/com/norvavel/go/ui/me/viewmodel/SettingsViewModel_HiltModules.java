/*
 * Registers SettingsViewModel with Hilt's view-model lookup. BindsModule maps the class key to the
 * instance as a ViewModel. KeyModule adds the same class key to the key set with a true marker
 * value.
 */
package com.norvavel.go.ui.me.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds so SettingsViewModel is built through its own constructor binding.
     */
    @Binds
    @IntoMap
    @ClassKey(SettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(SettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Marker value; only the class key is recorded.
      return true;
    }
  }
}
