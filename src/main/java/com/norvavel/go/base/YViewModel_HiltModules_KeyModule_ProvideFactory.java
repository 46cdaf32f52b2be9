/*
 * Dagger factory for the key-set entry: provide() calls KeyModule.provide() and runs its result
 * through a null check, and get() returns that value boxed as a Boolean.
 */
package com.norvavel.go.base;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class YViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  public static YViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // The value starts as a primitive true and is autoboxed, so the null check passes here.
    return Preconditions.checkNotNullFromProvides(YViewModel_HiltModules.KeyModule.provide());
  }

  @Override
  public Boolean get() {
    return provide();
  }

  private static final class InstanceHolder {
    private static final YViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new YViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
