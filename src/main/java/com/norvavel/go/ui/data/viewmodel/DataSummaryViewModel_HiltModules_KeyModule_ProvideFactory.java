/*
 * Exposes KeyModule's constant true entry as a Factory<Boolean> through one shared instance. Both
 * get() and provide() delegate to the module method.
 */
package com.norvavel.go.ui.data.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataSummaryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DataSummaryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // The module returns a primitive true, which is boxed to a non-null Boolean, so this null
    // check passes.
    return Preconditions.checkNotNullFromProvides(DataSummaryViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays creating the shared instance until create() first uses it.
   */
  private static final class InstanceHolder {
    private static final DataSummaryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DataSummaryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
