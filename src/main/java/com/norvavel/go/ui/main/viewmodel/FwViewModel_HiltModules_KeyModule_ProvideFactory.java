/*
 * Exposes KeyModule's constant true entry as a Factory<Boolean> through one shared instance. get()
 * and provide() both call the module method.
 */
package com.norvavel.go.ui.main.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FwViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FwViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Preconditions.checkNotNullFromProvides(FwViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Class initialization creates this instance once, the first time create() touches the holder.
     */
    private static final FwViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FwViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
