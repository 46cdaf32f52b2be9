/*
 * Dagger factory for DownloadFile, which needs no dependencies: get() builds a new instance every
 * time, and create() returns one shared factory.
 */
package com.norvavel.go.domain.interactors;

import dagger.internal.Factory;

public final class DownloadFile_Factory implements Factory<DownloadFile> {
  @Override
  public DownloadFile get() {
    return newInstance();
  }

  public static DownloadFile_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DownloadFile newInstance() {
    return new DownloadFile();
  }

  /**
   * The holder defers creating the shared factory until create() first reads it.
   */
  private static final class InstanceHolder {
    private static final DownloadFile_Factory INSTANCE = new DownloadFile_Factory();
  }
}
