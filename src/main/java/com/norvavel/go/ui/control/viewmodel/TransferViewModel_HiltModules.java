package com.norvavel.go.ui.control.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TransferViewModel_HiltModules {
  private TransferViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.norvavel.go.ui.control.viewmodel.TransferViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts this view model into the ViewModel map, keyed by its class name.
     */
    @Binds
    @IntoMap
    @StringKey("com.norvavel.go.ui.control.viewmodel.TransferViewModel")
    public abstract ViewModel binds(TransferViewModel vm);
  }
}
