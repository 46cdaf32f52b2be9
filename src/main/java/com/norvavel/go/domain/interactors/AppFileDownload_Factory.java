/*
 * Dagger factory for AppFileDownload, which takes no dependencies: every get() builds a new
 * instance, and create() always returns one shared factory.
 */
package com.norvavel.go.domain.interactors;

import dagger.internal.Factory;

public final class AppFileDownload_Factory implements Factory<AppFileDownload> {
  @Override
  public AppFileDownload get() {
    return newInstance();
  }

  public static AppFileDownload_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppFileDownload newInstance() {
    return new AppFileDownload();
  }

  /**
   * Lazy holder: INSTANCE is created when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final AppFileDownload_Factory INSTANCE = new AppFileDownload_Factory();
  }
}
