package com.norvavel.go.ui.main.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AppDownloadViewModel_HiltModules {
  private AppDownloadViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.norvavel.go.ui.main.viewmodel.AppDownloadViewModel";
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
    @StringKey("com.norvavel.go.ui.main.viewmodel.AppDownloadViewModel")
    public abstract ViewModel binds(AppDownloadViewModel vm);
  }
}
