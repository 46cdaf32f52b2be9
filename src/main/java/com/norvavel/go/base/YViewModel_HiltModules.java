package com.norvavel.go.base;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class YViewModel_HiltModules {
  /**
   * Only holds nested modules and is never instantiated.
   */
  private YViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must equal the string KeyModule.provide() returns, so change both together.
     */
    @Binds
    @IntoMap
    @StringKey("com.norvavel.go.base.YViewModel")
    public abstract ViewModel binds(YViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.norvavel.go.base.YViewModel";
    }
  }
}
