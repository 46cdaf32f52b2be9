/*
 * Registers PatientViewModel with Hilt's view-model lookup in two halves. BindsModule maps its
 * class key to the concrete instance typed as ViewModel. KeyModule adds the same class key to the
 * key set with a true marker.
 */
package com.norvavel.go.ui.me.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

public final class PatientViewModel_HiltModules {
  private PatientViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds reuses PatientViewModel's constructor binding instead of adding a factory method.
     */
    @Binds
    @IntoMap
    @ClassKey(PatientViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PatientViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @ClassKey(PatientViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a marker; the class key is what counts.
      return true;
    }
  }
}
