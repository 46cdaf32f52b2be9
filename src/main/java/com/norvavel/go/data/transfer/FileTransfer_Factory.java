/*
 * Builds FileTransfer objects for Dagger from the Application, a DeviceRepo and a Logger. create()
 * and the constructor only store the three providers. Every get() pulls one value from each
 * provider and passes them to newInstance(), which calls the FileTransfer constructor with them in
 * the same order.
 */
package com.norvavel.go.data.transfer;

import android.app.Application;

import com.norvavel.go.repo.data.DeviceRepo;
import com.norvavel.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileTransfer_Factory implements Factory<FileTransfer> {
  private final Provider<Application> applicationProvider;

  private final Provider<DeviceRepo> deviceRepoProvider;

  private final Provider<Logger> loggerProvider;

  public FileTransfer_Factory(Provider<Application> applicationProvider,
      Provider<DeviceRepo> deviceRepoProvider, Provider<Logger> loggerProvider) {
    this.applicationProvider = applicationProvider;
    this.deviceRepoProvider = deviceRepoProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public FileTransfer get() {
    // All three providers are queried on every call; whether they return shared or new objects is
    // up to them, not this factory.
    return newInstance(applicationProvider.get(), deviceRepoProvider.get(), loggerProvider.get());
  }

  public static FileTransfer_Factory create(Provider<Application> applicationProvider,
      Provider<DeviceRepo> deviceRepoProvider, Provider<Logger> loggerProvider) {
    return new FileTransfer_Factory(applicationProvider, deviceRepoProvider, loggerProvider);
  }

  /**
   * Static entry point that bypasses the providers when the caller already has all three values.
   */
  public static FileTransfer newInstance(Application application, DeviceRepo deviceRepo,
      Logger logger) {
    return new FileTransfer(application, deviceRepo, logger);
  }
}
