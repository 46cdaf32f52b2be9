/*
 * Exposes PatientViewModel's KeyModule.provide() as a Dagger Factory<Boolean>. The factory keeps
 * no state, so create() returns one shared instance to every caller.
 */
package com.norvavel.go.ui.me.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PatientViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PatientViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // The literal true boxes to a non-null Boolean, so this null check cannot fail here.
    return Preconditions.checkNotNullFromProvides(PatientViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * JVM class initialization creates INSTANCE once, on the first call to create().
   */
  private static final class InstanceHolder {
    private static final PatientViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PatientViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
