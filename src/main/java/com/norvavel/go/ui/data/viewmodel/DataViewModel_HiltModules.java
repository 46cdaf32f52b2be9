package com.norvavel.go.ui.data.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DataViewModel_HiltModules {
  private DataViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.norvavel.go.ui.data.viewmodel.DataViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to the ViewModel map under its class name.
     */
    @Binds
    @IntoMap
    @StringKey("com.norvavel.go.ui.data.viewmodel.DataViewModel")
    public abstract ViewModel binds(DataViewModel vm);
  }
}
