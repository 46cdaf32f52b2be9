package com.norvavel.go.ui.main.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class YrScannerViewModel_HiltModules {
  private YrScannerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to Hilt's ViewModel map under its full class name; KeyModule must
     * provide exactly the same string as its key.
     */
    @Binds
    @IntoMap
    @StringKey("com.norvavel.go.ui.main.viewmodel.YrScannerViewModel")
    public abstract ViewModel binds(YrScannerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.norvavel.go.ui.main.viewmodel.YrScannerViewModel";
    }
  }
}
