package com.norvavel.go.ui.me.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AppViewModel_HiltModules {
  private AppViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Keyed by the full class name, which must equal the string provided by KeyModule below, or
     * the view model will not be found.
     */
    @Binds
    @IntoMap
    @StringKey("com.norvavel.go.ui.me.viewmodel.AppViewModel")
    public abstract ViewModel binds(AppViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.norvavel.go.ui.me.viewmodel.AppViewModel";
    }
  }
}
