/*
 * Supplies YViewModel objects to Dagger: get() and newInstance() each build a fresh one with no
 * arguments, while create() hands every caller the same factory object.
 */
package com.norvavel.go.base;

import dagger.internal.Factory;

public final class YViewModel_Factory implements Factory<YViewModel> {
  @Override
  public YViewModel get() {
    return newInstance();
  }

  public static YViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static YViewModel newInstance() {
    return new YViewModel();
  }

  /**
   * The holder class is loaded only when create() first reads INSTANCE, so the shared factory is
   * built once, on first use.
   */
  private static final class InstanceHolder {
    private static final YViewModel_Factory INSTANCE = new YViewModel_Factory();
  }
}
