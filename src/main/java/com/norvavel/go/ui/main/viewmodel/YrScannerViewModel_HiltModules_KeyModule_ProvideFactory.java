/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>, so the key-set entry for
 * YrScannerViewModel can be requested through a provider. The factory holds no state, so create()
 * hands every caller one shared instance.
 */
package com.norvavel.go.ui.main.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class YrScannerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static YrScannerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Boxing the literal true yields a non-null Boolean, so this null check never fails here.
    return Preconditions.checkNotNullFromProvides(YrScannerViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder builds INSTANCE on its first use in create(), and JVM class initialization runs
   * that only once.
   */
  private static final class InstanceHolder {
    private static final YrScannerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new YrScannerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
