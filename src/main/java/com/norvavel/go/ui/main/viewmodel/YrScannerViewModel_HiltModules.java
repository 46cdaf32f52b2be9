/*
 * Registers YrScannerViewModel with Hilt's view-model lookup in two halves. BindsModule puts the
 * concrete class into a ViewModel map keyed by its class. KeyModule adds the same class key to the
 * key set with a true value.
 */
package com.norvavel.go.ui.main.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

public final class YrScannerViewModel_HiltModules {
  private YrScannerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds rather than provides, so Dagger reuses YrScannerViewModel's own constructor binding
     * and adds no factory method here.
     */
    @Binds
    @IntoMap
    @ClassKey(YrScannerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(YrScannerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(YrScannerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a marker; the key set is read for its class keys.
      return true;
    }
  }
}
