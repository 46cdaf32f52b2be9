/*
 * Wraps KeyModule's constant true entry in a Factory<Boolean> held as one shared instance. Both
 * get() and provide() end in the module method.
 */
package com.norvavel.go.ui.main.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppDownloadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppDownloadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // The boxed true is never null, so this check passes.
    return Preconditions.checkNotNullFromProvides(AppDownloadViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder delays creating the shared instance until create() first uses it.
   */
  private static final class InstanceHolder {
    private static final AppDownloadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppDownloadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
